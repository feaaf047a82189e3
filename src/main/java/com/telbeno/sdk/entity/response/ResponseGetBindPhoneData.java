/*
 * Reads the phone field of a get-bind-phone response, falling back to an empty string when the key
 * is missing.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 账号绑定的手机号，没有时为空串
 */
public class ResponseGetBindPhoneData extends ResponseData {
    private String phone;

    public ResponseGetBindPhoneData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        phone = data.optString("phone", "");
    }

    public String getPhone() {
        return phone;
    }
}
