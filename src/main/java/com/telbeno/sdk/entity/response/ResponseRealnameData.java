/*
 * Turns the data object of a real-name verification reply into one state flag, read through
 * getState.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 实名认证结果：state 1 通过，0 未通过（原因见 msg）
 */
public class ResponseRealnameData extends ResponseData {
    private int state;

    public ResponseRealnameData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing or non-numeric state reads as 0, the not-passed value.
        state = data.optInt("state", 0);
    }

    public int getState() {
        return state;
    }
}
