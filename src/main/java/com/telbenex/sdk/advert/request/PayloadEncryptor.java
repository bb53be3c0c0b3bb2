/*
 * Encrypts and decrypts text payloads with a key string. Both directions go through cipher, which
 * hashes the key and builds a new AES/CBC Cipher per call, so calls share no state. encrypt takes
 * UTF-8 text to unwrapped Base64, and decrypt reverses both steps. The same key string always
 * yields the same key and IV.
 */
package com.telbenex.sdk.advert.request;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求体加解密：AES/CBC/PKCS5Padding，SHA-256(key) 的前 16 字节为密钥、后 16 字节为 IV，Base64 输出
 */
public class PayloadEncryptor {

    public static String encrypt(String text, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        // Malformed Base64 throws from decode. A wrong key or altered data usually fails the
        // padding check in doFinal.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // Every key string hashes to 32 bytes, so both 16-byte slices are in range. A null key
        // throws.
        byte[] d = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(d, 0, 16, "AES"), new IvParameterSpec(d, 16, 16));
        return c;
    }
}
