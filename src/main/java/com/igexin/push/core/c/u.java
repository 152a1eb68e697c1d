/*
 * On a(), passes d, code 16 and g.P as a string to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class u extends com.igexin.push.b.d {

   final l a;

   u(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 16, String.valueOf(com.igexin.push.core.g.P));
   }
}
