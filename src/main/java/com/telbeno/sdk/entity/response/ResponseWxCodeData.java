/*
 * Reads the WeChat account name and gift code from a reply's data object.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 微信公众号名与礼包码
 */
public class ResponseWxCodeData extends ResponseData {
    private String wxCode;
    private String wxName;

    public ResponseWxCodeData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys become empty strings, so both getters return non-null once parsed.
        wxCode = data.optString("wx_code", "");
        wxName = data.optString("wx_name", "");
    }

    public String getWxCode() {
        return wxCode;
    }

    public String getWxName() {
        return wxName;
    }
}
