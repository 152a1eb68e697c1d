/*
 * On a(), passes d, code 32 and g.M as a string to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class ab extends com.igexin.push.b.d {

   final l a;

   ab(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 32, String.valueOf(com.igexin.push.core.g.M));
   }
}
