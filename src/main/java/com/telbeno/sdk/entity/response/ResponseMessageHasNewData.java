/*
 * Reads has_new as an int, yielding 0 when the key is missing. Other values are returned
 * unchanged.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 是否有未读消息
 */
public class ResponseMessageHasNewData extends ResponseData {
    private int hasNew;

    public ResponseMessageHasNewData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        hasNew = data.optInt("has_new", 0);
    }

    public int getHasNew() {
        return hasNew;
    }
}
