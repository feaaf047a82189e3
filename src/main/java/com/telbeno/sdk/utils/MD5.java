/*
 * Shortcut that returns MessageDigestHelper's lowercase hex MD5 of a string.
 */
package com.telbeno.sdk.utils;

public class MD5 {

    public static String md5(String content) {
        return MessageDigestHelper.md5DigestHex(content);
    }
}
