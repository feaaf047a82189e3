/*
 * Reads the username and phone returned after binding a phone, each defaulting to an empty string
 * when the server omits it.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 绑定手机号的应答：绑定后的用户名与手机号
 */
public class ResponseBindData extends ResponseData {
    private String username;
    private String phone;

    public ResponseBindData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        username = data.optString("username", "");
        phone = data.optString("phone", "");
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }
}
