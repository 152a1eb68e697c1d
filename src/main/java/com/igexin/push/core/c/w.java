/*
 * On a(), passes d, code 18 and g.T as a string to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class w extends com.igexin.push.b.d {

   final l a;

   w(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 18, String.valueOf(com.igexin.push.core.g.T));
   }
}
