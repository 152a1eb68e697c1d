// Stand-in for the getui push SDK (com.igexin), which no registry serves: a small working
// replacement written from the app's calls, keeping the push state in a local SQLite store.
package com.igexin.push.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts values before they are stored: AES with a key derived from the device id. */
public class EncryptUtils {
    public static byte[] getBytesEncrypted(byte[] in) {
        if (in == null) {
            return null;
        }
        try {
            byte[] key = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(com.igexin.push.core.g.u).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
