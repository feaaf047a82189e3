// Stand-in for the ShanYan (chuanglan) one-tap login SDK's DES helper: DES/ECB/PKCS5Padding, Base64 text,
// key = the first 8 UTF-8 bytes of the app key (zero-padded).
package com.chuanglan.shanyan_sdk.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES {
    public DES() {
    }

    public String encryptDES(String data, String key) {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key));
    }

    public String decryptDES(String data, String key) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data), key), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            cipher.init(mode, new SecretKeySpec(k, "DES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException("DES failed", e);
        }
    }
}
