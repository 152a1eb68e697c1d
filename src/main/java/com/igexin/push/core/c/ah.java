/*
 * On a(), passes d, code 8 and g.I as a string to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class ah extends com.igexin.push.b.d {

   final l a;

   ah(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 8, String.valueOf(com.igexin.push.core.g.I));
   }
}
