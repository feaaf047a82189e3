/*
 * Encrypts a string with AES in ECB mode under a key derived from a fixed seed, returning Base64
 * text without line breaks; each call derives the key again.
 */
package com.telbeno.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地敏感数据（密码）加密：AES/ECB/PKCS5Padding，结果 Base64。
 * 固定密钥，同一明文总得到同一密文（服务端比较的是密文）
 */
public class LocalDataProtection {
    private static final String KEY_SEED = "telbeno_local_data_protection";

    public LocalDataProtection() {
    }

    public String encrypt_base64(String content) {
        try {
            // 种子的 MD5 正好 16 字节，作 AES-128 密钥
            byte[] key = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Null input is encrypted as if empty; PKCS5 padding rounds up to whole 16-byte
            // blocks, e.g. a 5-byte UTF-8 input gives 16 bytes, which is 24 Base64 characters.
            byte[] encrypted = cipher.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures become an unchecked IllegalStateException, so callers need
            // no try block.
            throw new IllegalStateException(e);
        }
    }
}
