/*
 * On a(), runs the captured string through l.access$2800 and passes d, code 30 and the result to
 * l.access$2700 on l.a().
 */
package com.igexin.push.core.c;

class y extends com.igexin.push.b.d {

   final l b;
   final String a;

   y(l outer, String value) {
      this.b = outer;
      this.a = value;
   }

   @Override
   public void a() {
      l.access$2700(l.a(), this.d, 30, l.access$2800(this.b, this.a));
   }
}
