/*
 * Builds the parameters for binding a phone number to the signed-in account and setting its
 * password. It adds uid, phone, code and password to the base request map and targets the
 * bind-phone URL.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;
import com.telbeno.sdk.utils.SharedPreferenceUtil;

/**
 * 给当前账号绑定手机号（需先收到绑定验证码），同时设置密码
 */
public class RequestBindPhoneData extends RequestData {
    private final String phone;
    private final String code;
    private final String password;

    public RequestBindPhoneData(Context context, String phone, String code, String password) {
        super(context);
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.BIND_PHONE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // The uid is not passed in. It is read from shared preferences each time the map is built,
        // so it reflects the account stored at send time.
        params.put("uid", SharedPreferenceUtil.getUserId(mCtx));
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        return params;
    }
}
