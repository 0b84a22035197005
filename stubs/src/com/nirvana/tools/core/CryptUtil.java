// Stand-in for com.nirvana.tools.core.CryptUtil of the Nirvana tools SDK (outside code, not served
// by any registry): 3DES (DESede) encryption with Base64 text, on javax.crypto.
package com.nirvana.tools.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptUtil {

    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 8;

    /**
     * Encrypts content with a 3DES key derived from key. The result is Base64 of IV + cipher text.
     */
    public static String encryptBy3DesAndBase64(String content, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, buildKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Reverses encryptBy3DesAndBase64; a wrong key or damaged text throws.
     */
    public static String decryptBy3DesAndBase64(String content, String key) throws Exception {
        byte[] data = Base64.decode(content, Base64.NO_WRAP);
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("Cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, buildKey(key),
                new IvParameterSpec(Arrays.copyOf(data, IV_LENGTH)));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    // The whole key string counts: its SHA-256 digest gives the 24 key bytes.
    private static SecretKey buildKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        DESedeKeySpec spec = new DESedeKeySpec(Arrays.copyOf(digest, 24));
        return SecretKeyFactory.getInstance("DESede").generateSecret(spec);
    }
}
