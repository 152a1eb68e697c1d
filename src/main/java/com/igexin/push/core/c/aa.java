/*
 * On a(), runs the captured string through l.access$2800 on the outer l, then passes d, code 22
 * and that result to l.access$2700 on l.a().
 */
package com.igexin.push.core.c;

class aa extends com.igexin.push.b.d {

   final l b;
   final String a;

   aa(l outer, String value) {
      this.b = outer;
      this.a = value;
   }

   @Override
   public void a() {
      l.access$2700(l.a(), this.d, 22, l.access$2800(this.b, this.a));
   }
}
