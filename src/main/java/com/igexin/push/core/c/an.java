/*
 * On a(), passes d, code 46 and g.B unchanged to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class an extends com.igexin.push.b.d {

   final l a;

   an(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 46, com.igexin.push.core.g.B);
   }
}
