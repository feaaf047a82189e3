/*
 * Parses a user-info response into uid, username and phone strings, each empty when the server
 * leaves it out.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class ResponseQueryUserInfoData extends ResponseData {
    private String uid;
    private String username;
    private String phone;

    public ResponseQueryUserInfoData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.optString("uid", "");
        username = data.optString("username", "");
        phone = data.optString("phone", "");
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }
}
