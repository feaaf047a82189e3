/*
 * Sends a passwordless login for a phone number to the free-login URL, adding the phone and
 * yytoken to the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 免密登录：手机号 + 登录验证码；一键登录取得的本机号码时 yytoken 为空
 */
public class RequestFreeLoginData extends RequestData {
    private final String phone;
    private final String yytoken;

    public RequestFreeLoginData(Context context, String phone, String yytoken) {
        super(context);
        this.phone = phone;
        this.yytoken = yytoken;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.FREE_LOGIN_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("phone", phone);
        // Both values are put unchanged, and nothing here checks that the token belongs to the
        // phone.
        params.put("yytoken", yytoken);
        return params;
    }
}
