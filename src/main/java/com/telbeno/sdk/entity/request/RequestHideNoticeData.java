/*
 * Tells the hide-notice URL that a user dismissed a notice for good, sending the user id and
 * broadcast id with the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 该公告下次不再显示
 */
public class RequestHideNoticeData extends RequestData {
    private final String userId;
    private final String broadcastId;

    public RequestHideNoticeData(Context context, String userId, String broadcastId) {
        super(context);
        this.userId = userId;
        this.broadcastId = broadcastId;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.HIDE_NOTICE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // The key spellings differ ("userid" without an underscore, "broadcast_id" with one) and
        // must be kept exactly as they are sent.
        params.put("userid", userId);
        params.put("broadcast_id", broadcastId);
        return params;
    }
}
