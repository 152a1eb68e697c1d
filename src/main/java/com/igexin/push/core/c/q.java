/*
 * On a(), passes d, code 51 and the captured long as a decimal string to l.access$2600 on l.a();
 * for example, 7 becomes "7".
 */
package com.igexin.push.core.c;

class q extends com.igexin.push.b.d {

   final l b;
   final long a;

   q(l outer, long value) {
      this.b = outer;
      this.a = value;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 51, String.valueOf(this.a));
   }
}
