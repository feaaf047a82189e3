/*
 * Parses a real-name status response into a numeric state plus name and ID-number strings. Its
 * getters are named after the JSON keys.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 实名状态：id_state 1 已实名，0 未实名；已实名时带回姓名与身份证号
 */
public class ResponseHeartbeatRealnameStateData extends ResponseData {
    private int idState;
    private String idName;
    private String idNumber;

    public ResponseHeartbeatRealnameStateData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing id_state yields 0, the not-verified value, and missing strings become empty.
        idState = data.optInt("id_state", 0);
        idName = data.optString("id_name", "");
        idNumber = data.optString("id_number", "");
    }

    public int getId_state() {
        return idState;
    }

    public String getId_name() {
        return idName;
    }

    public String getId_number() {
        return idNumber;
    }
}
