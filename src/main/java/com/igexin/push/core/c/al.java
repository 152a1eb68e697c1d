/*
 * On a(), passes g.t encrypted by EncryptUtils under code 1, then g.u run through l.access$2800
 * under code 20, both with d, to l.access$2700, and calls f.a() last.
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class al extends com.igexin.push.b.d {

   final l a;

   al(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2700(l.a(), this.d, 1, EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.g.t).getBytes()));
      l.access$2700(l.a(), this.d, 20, l.access$2800(this.a, com.igexin.push.core.g.u));
      com.igexin.push.util.f.a();
   }
}
