/*
 * Reports how long an account has been online to the online URL, sending the uid and the duration
 * in seconds.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 在线时长上报
 */
public class RequestOnlineData extends RequestData {
    private final String uid;
    private final long seconds;

    public RequestOnlineData(Context context, String uid, long seconds) {
        super(context);
        this.uid = uid;
        this.seconds = seconds;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.ONLINE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("uid", uid);
        // The long is sent as its decimal text, so 3600 becomes "3600". Zero or negative values
        // are not rejected here.
        params.put("online_time", String.valueOf(seconds));
        return params;
    }
}
