/*
 * On a(), passes d, code 40 and the captured flag as "true" or "false" to l.access$2600 on l.a().
 */
package com.igexin.push.core.c;

class ae extends com.igexin.push.b.d {

   final l b;
   final boolean a;

   ae(l outer, boolean enabled) {
      this.b = outer;
      this.a = enabled;
   }

   @Override
   public void a() {
      l.access$2600(l.a(), this.d, 40, String.valueOf(this.a));
   }
}
