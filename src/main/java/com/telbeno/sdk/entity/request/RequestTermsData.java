/*
 * Targets the terms URL and sends only the base parameters, overriding nothing but getRequestUrl.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;

/**
 * 获取用户协议
 */
public class RequestTermsData extends RequestData {

    public RequestTermsData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.TERMS_URL;
    }
}
