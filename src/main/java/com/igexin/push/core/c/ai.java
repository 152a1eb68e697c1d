/*
 * On a(), passes d, code 3 and the captured string unchanged to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class ai extends com.igexin.push.b.d {

   final l b;
   final String a;

   ai(l outer, String value) {
      this.b = outer;
      this.a = value;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 3, this.a);
   }
}
