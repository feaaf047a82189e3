package com.telbeno.sdk.utils;

public class MD5 {

    public static String md5(String content) {
        return MessageDigestHelper.MD5_DIGEST_HEX(content);
    }
}
