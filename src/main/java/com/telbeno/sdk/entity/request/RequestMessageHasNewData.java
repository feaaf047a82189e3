/*
 * Asks the has-new-message URL whether an account has unread messages, sending the caller-supplied
 * uid on top of the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 是否有新消息（version 里放的是 uid）
 */
public class RequestMessageHasNewData extends RequestData {
    private final String uid;

    public RequestMessageHasNewData(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.MESSAGE_HAS_NEW_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // RequestMessageListData sends the uid under this same key.
        params.put("version", uid);
        return params;
    }
}
