/*
 * Registers an account at the register URL, sending the username, password, registration type
 * string and a verification code.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 注册：type 为 "user"（账号注册）或 "phone"（手机号注册，需注册验证码）
 */
public class RequestRegisterData extends RequestData {
    private final String username;
    private final String password;
    private final String type;
    private final String code;

    public RequestRegisterData(Context context, String username, String password, String type, String code) {
        super(context);
        this.username = username;
        this.password = password;
        this.type = type;
        this.code = code;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.REGISTER_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("username", username);
        params.put("password", password);
        params.put("type", type);
        // type is an unchecked string and code is sent for either type, so choosing a matching
        // combination is left to the caller.
        params.put("code", code);
        return params;
    }
}
