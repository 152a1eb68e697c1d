/*
 * On a(), passes d, code 17 and g.R as a string to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class v extends com.igexin.push.b.d {

   final l a;

   v(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 17, String.valueOf(com.igexin.push.core.g.R));
   }
}
