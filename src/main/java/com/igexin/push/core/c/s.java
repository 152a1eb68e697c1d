/*
 * On a(), passes d, code 13 and g.N unchanged to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class s extends com.igexin.push.b.d {

   final l a;

   s(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 13, com.igexin.push.core.g.N);
   }
}
