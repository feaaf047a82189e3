/*
 * Reads a notice's HTML content and its broadcast id, both empty when absent. broadcast_id is the
 * same key that RequestHideNoticeData sends.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 公告应答：content 为 html，没有公告时为空
 */
public class ResponseNoticeData extends ResponseData {
    private String content;
    private String broadcastId;

    public ResponseNoticeData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.optString("content", "");
        broadcastId = data.optString("broadcast_id", "");
    }

    public String getContent() {
        return content;
    }

    public String getBroadcastId() {
        return broadcastId;
    }
}
