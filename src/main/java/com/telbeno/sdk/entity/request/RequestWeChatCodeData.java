/*
 * Fetches the WeChat data for one account from the wx-code URL, adding only the caller-supplied
 * uid to the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 微信公众号名与用户的礼包码
 */
public class RequestWeChatCodeData extends RequestData {
    private final String uid;

    public RequestWeChatCodeData(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.WX_CODE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("uid", uid);
        return params;
    }
}
