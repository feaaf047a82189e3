/*
 * Fetches the message list for one account from the message-list URL, adding only the caller's uid
 * to the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 消息列表（version 里放的是 uid）
 */
public class RequestMessageListData extends RequestData {
    private final String uid;

    public RequestMessageListData(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.MESSAGE_LIST_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // This uses the same key and value as the has-new request, so both calls identify the
        // account the same way.
        params.put("version", uid);
        return params;
    }
}
