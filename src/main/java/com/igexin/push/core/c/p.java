/*
 * On a(), passes d, code 21 and the captured long as a decimal string to l.access$2600 on l.a();
 * for example, 42 becomes "42".
 */
package com.igexin.push.core.c;

class p extends com.igexin.push.b.d {

   final l b;
   final long a;

   p(l outer, long value) {
      this.b = outer;
      this.a = value;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 21, String.valueOf(this.a));
   }
}
