/*
 * Encrypts a string with an RSA public key supplied as Base64 X.509 SubjectPublicKeyInfo text, and
 * returns the ciphertext as single-line Base64.
 */
package com.rennovel.framework.util.cryptEx;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key given as Base64 X.509 text.
 */
public class RSAUtil {

    /**
     * Base64 of the RSA (PKCS#1 padding) encryption of data's UTF-8 bytes. Line breaks and spaces
     * in the key text are ignored.
     */
    public static String encryptByPublicKeyFormString(String data, String base64X509Key) {
        try {
            // Whitespace is stripped first, so a key body split over several lines can be passed
            // in directly.
            byte[] keyBytes = Base64.decode(base64X509Key.replaceAll("\\s", ""), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With PKCS#1 v1.5 padding one block holds at most the key size in bytes minus 11,
            // which is 245 bytes for a 2048-bit key. Longer UTF-8 input fails here.
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, whether bad Base64, a malformed key or too much data, ends in this
            // one unchecked exception with its cause kept.
            throw new IllegalArgumentException("RSA encryption failed", e);
        }
    }
}
