/*
 * Resets a password at the pwd URL for the account owning a phone number, sending the phone, the
 * new password and the reset code.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 凭找回密码验证码重设手机号所属账号的密码
 */
public class RequestPwdData extends RequestData {
    private final String phone;
    private final String password;
    private final String code;

    /**
     * The argument order is phone, pwd, code, unlike RequestBindPhoneData's phone, code, password.
     * All are strings, so swapping the last two still compiles.
     */
    public RequestPwdData(Context context, String phone, String pwd, String code) {
        super(context);
        this.phone = phone;
        this.password = pwd;
        this.code = code;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.PWD_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        return params;
    }
}
