/*
 * Targets the guest-login URL with only the base parameters. No user input is sent, because
 * buildRequestParams is not overridden.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;

/**
 * 游客登录：服务端按 deviceid 为每台设备保留一个游客账号
 */
public class RequestGuestLoginData extends RequestData {

    public RequestGuestLoginData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.GUEST_LOGIN_URL;
    }
}
