/*
 * On a(), passes d, code 6 and g.H as a string to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class ac extends com.igexin.push.b.d {

   final l a;

   ac(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 6, String.valueOf(com.igexin.push.core.g.H));
   }
}
