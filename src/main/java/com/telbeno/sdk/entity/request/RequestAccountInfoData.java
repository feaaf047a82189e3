/*
 * Account-info request that adds the given uid to the base parameters and targets
 * ACCOUNT_INFO_URL.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 账号信息：累计充值
 */
public class RequestAccountInfoData extends RequestData {
    private final String userId;

    public RequestAccountInfoData(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.ACCOUNT_INFO_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // The uid comes from the caller, not from stored preferences.
        params.put("uid", userId);
        return params;
    }
}
