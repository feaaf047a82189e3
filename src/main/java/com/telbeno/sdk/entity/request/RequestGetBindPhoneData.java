/*
 * Asks the get-bind-phone URL which phone number is bound to an account. It sends only the uid
 * supplied by the caller on top of the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 查询账号绑定的手机号
 */
public class RequestGetBindPhoneData extends RequestData {
    private final String uid;

    public RequestGetBindPhoneData(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.GET_BIND_PHONE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("uid", uid);
        return params;
    }
}
