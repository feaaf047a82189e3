/*
 * Sends a password login to the r2login URL with the username and password added to the base
 * parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 账号（或已绑定的手机号）+ 密码登录
 */
public class RequestR2LoginData extends RequestData {
    private final String username;
    private final String password;

    public RequestR2LoginData(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.R2LOGIN_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // The value is sent as typed, and nothing here distinguishes an account name from a phone
        // number.
        params.put("username", username);
        params.put("password", password);
        return params;
    }
}
