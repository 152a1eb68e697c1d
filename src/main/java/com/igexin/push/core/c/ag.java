/*
 * On a(), picks code 50 when the captured flag is true and 49 when it is false, then passes d,
 * that code and the string run through l.access$2800 to l.access$2700.
 */
package com.igexin.push.core.c;

class ag extends com.igexin.push.b.d {

   final l c;
   final boolean a;
   final String b;

   ag(l outer, boolean enabled, String value) {
      this.c = outer;
      this.a = enabled;
      this.b = value;
   }

   @Override
   public void a() {
      l.access$2700(l.a(), this.d, this.a ? 50 : 49, l.access$2800(this.c, this.b));
   }
}
