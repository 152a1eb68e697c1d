/*
 * On a(), encrypts the bytes of g.z with EncryptUtils.getBytesEncrypted and passes them with d and
 * code 19 to l.access$2700 on l.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class ak extends com.igexin.push.b.d {

   final l a;

   ak(l outer) {
      this.a = outer;
   }

   @Override
   public void a() {
      l.access$2700(l.a(), this.d, 19, EncryptUtils.getBytesEncrypted(com.igexin.push.core.g.z.getBytes()));
   }
}
