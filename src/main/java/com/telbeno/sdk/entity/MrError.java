/*
 * Immutable error value with a numeric code and a message that is never null; a null message
 * becomes an empty string.
 */
package com.telbeno.sdk.entity;

public class MrError {
    private final int code;
    private final String msg;

    public MrError(int code, String msg) {
        this.code = code;
        this.msg = msg == null ? "" : msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "MrError{code=" + code + ", msg='" + msg + "'}";
    }
}
