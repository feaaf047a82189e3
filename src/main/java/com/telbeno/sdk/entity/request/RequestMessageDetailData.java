/*
 * Fetches one message's detail from the message-detail URL, sending its id, read flag and time as
 * msg_id, flag and msg_time.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 消息详情，服务端同时把它标为已读
 */
public class RequestMessageDetailData extends RequestData {
    private final String msgId;
    private final String readFlag;
    private final String time;

    public RequestMessageDetailData(Context context, String msgId, String readFlag, String time) {
        super(context);
        this.msgId = msgId;
        this.readFlag = readFlag;
        this.time = time;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.MESSAGE_DETAIL_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("msg_id", msgId);
        // readFlag and time are opaque strings passed through unchanged. The field names differ
        // from the keys, so the keys are what must stay stable.
        params.put("flag", readFlag);
        params.put("msg_time", time);
        return params;
    }
}
