/*
 * Only the stored value is normalized; the previous value that put returns comes back from HashMap
 * as is.
 */
package com.telbeno.sdk.utils;

import java.util.HashMap;

/**
 * 请求参数表。null 值按空串保存，使签名与发出的 JSON 一致
 */
public class MrRequestMap extends HashMap<String, String> {

    @Override
    public String put(String key, String value) {
        return super.put(key, value == null ? "" : value);
    }
}
