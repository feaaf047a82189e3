/*
 * Reads the title and content strings from a message-detail or terms response, each empty when its
 * key is absent.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 标题与正文：消息详情，也是用户协议
 */
public class ResponseMessageDetailData extends ResponseData {
    private String title;
    private String content;

    public ResponseMessageDetailData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.optString("title", "");
        content = data.optString("content", "");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
