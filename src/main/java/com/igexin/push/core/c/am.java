/*
 * On a(), passes d, code 2 and g.A to l.access$2600, then checks the value from f.c().
 */
package com.igexin.push.core.c;

class am extends com.igexin.push.b.d {

   final l a;

   am(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 2, com.igexin.push.core.g.A);
      String value = com.igexin.push.util.f.c();
      // f.e() runs when the value is null or has five or fewer characters, so "abcde" triggers it
      // and "abcdef" does not.
      if(value == null || value.length() <= 5) {
         com.igexin.push.util.f.e();
      }

   }
}
