/*
 * Reads the total_pay field of an account-info response as a string, defaulting to an empty string
 * when the field is absent.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 账号信息
 */
public class ResponseAccountInfoData extends ResponseData {
    private String totalPay;

    public ResponseAccountInfoData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        totalPay = data.optString("total_pay", "");
    }

    public String getTotalPay() {
        return totalPay;
    }
}
