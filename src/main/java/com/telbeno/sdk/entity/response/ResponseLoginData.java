/*
 * Parses a login response into uid, username, phone, token and a new-account flag, defaulting
 * absent strings to empty.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 登录（含注册、渠道登录）的应答
 */
public class ResponseLoginData extends ResponseData {
    private String uid;
    private String username;
    private String phone;
    private String token;
    private boolean isNew;

    public ResponseLoginData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.optString("uid", "");
        username = data.optString("username", "");
        phone = data.optString("phone", "");
        // An absent token yields an empty string rather than null, so an empty value is the sign
        // of a missing token.
        token = data.optString("token", "");
        // Only is_new equal to 1 counts as a new account. A value of 0, any other number or an
        // absent key gives false.
        isNew = data.optInt("is_new", 0) == 1;
    }

    public String getUid() {
        return uid;
    }

    /**
     * @return 用户名，游客为空串
     */
    public String getUsername() {
        return username;
    }

    /**
     * @return 绑定的手机号，未绑定为空串
     */
    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    /**
     * @return 本次登录是否新建了账号
     */
    public boolean isNew() {
        return isNew;
    }
}
