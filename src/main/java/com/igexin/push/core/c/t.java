/*
 * On a(), passes d, code 15 and g.O as a string to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class t extends com.igexin.push.b.d {

   final l a;

   t(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 15, String.valueOf(com.igexin.push.core.g.O));
   }
}
