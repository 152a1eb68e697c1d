/*
 * On a(), fetches l.a() once and calls l.access$2600 with code 2 and g.A, then l.access$2700 with
 * code 1 for g.t and code 20 for g.u, each run through l.access$2800; all three calls use d, and
 * h() on the outer l runs last.
 */
package com.igexin.push.core.c;

class aj extends com.igexin.push.b.d {

   final l a;

   aj(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l instance = l.a();
      l.access$2600(instance, this.d, 2, com.igexin.push.core.g.A);
      l.access$2700(instance, this.d, 1, l.access$2800(this.a, String.valueOf(com.igexin.push.core.g.t)));
      l.access$2700(instance, this.d, 20, l.access$2800(this.a, com.igexin.push.core.g.u));
      this.a.h();
   }
}
