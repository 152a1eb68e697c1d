/*
 * On a(), runs the captured string through l.access$2800 and passes d, code 23 and the result to
 * l.access$2700 on l.a().
 */
package com.igexin.push.core.c;

class z extends com.igexin.push.b.d {

   final l b;
   final String a;

   z(l outer, String value) {
      this.b = outer;
      this.a = value;
   }

   @Override
   public void a() {
      l.access$2700(l.a(), this.d, 23, l.access$2800(this.b, this.a));
   }
}
