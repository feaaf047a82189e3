/*
 * Asks for a bind verification code, sending the phone type and number on top of the base
 * parameters to BIND_PHONE_CODE_URL.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 发送绑定手机的验证码
 */
public class RequestBindPhoneCodeData extends RequestData {
    private final String phoneType;
    private final String phoneNumber;

    public RequestBindPhoneCodeData(Context context, String phoneType, String phoneNumber) {
        super(context);
        this.phoneType = phoneType;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.BIND_PHONE_CODE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // The server receives these under the keys phone_type and phone; both values are fixed at
        // construction.
        params.put("phone_type", phoneType);
        params.put("phone", phoneNumber);
        return params;
    }
}
