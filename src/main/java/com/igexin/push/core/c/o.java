/*
 * On a(), passes d, code 12 and g.L as a string to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class o extends com.igexin.push.b.d {

   final l a;

   o(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 12, String.valueOf(com.igexin.push.core.g.L));
   }
}
