/*
 * Sends a logout for one account to the logout URL, passing the uid and the token to be
 * invalidated along with the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 登出：服务端作废该 token
 */
public class RequestLogoutData extends RequestData {
    private final String uid;
    private final String token;

    public RequestLogoutData(Context context, String uid, String token) {
        super(context);
        this.uid = uid;
        this.token = token;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.LOGOUT_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("uid", uid);
        // The token comes from the caller rather than from stored state, so the caller decides
        // which session ends.
        params.put("token", token);
        return params;
    }
}
