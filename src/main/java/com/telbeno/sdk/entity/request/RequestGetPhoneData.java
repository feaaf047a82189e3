/*
 * Targets the get-phone URL and adds nothing to the base parameters, since it overrides only
 * getRequestUrl.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;

/**
 * 一键登录：取本机号码（闪验 DES 加密）
 */
public class RequestGetPhoneData extends RequestData {

    public RequestGetPhoneData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.GET_PHONE_URL;
    }
}
