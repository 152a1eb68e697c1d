/*
 * On a(), passes d, code 47 and g.aw as a string to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class ad extends com.igexin.push.b.d {

   final l a;

   ad(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 47, String.valueOf(com.igexin.push.core.g.aw));
   }
}
