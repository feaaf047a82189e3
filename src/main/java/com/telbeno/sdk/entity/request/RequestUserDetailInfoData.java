/*
 * Fetches details for one user from the user-detail URL, sending the caller's identifier under the
 * "uid" key on top of the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 用户信息（uid 或用户名都可以）
 */
public class RequestUserDetailInfoData extends RequestData {
    private final String uid;

    public RequestUserDetailInfoData(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.USER_DETAIL_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("uid", uid);
        return params;
    }
}
