/*
 * On a(), passes d, code 48 and g.C unchanged to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class n extends com.igexin.push.b.d {

   final l a;

   n(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 48, com.igexin.push.core.g.C);
   }
}
