/*
 * Reads the pay route number from a pay-status answer.
 */
package com.telbeno.common.entity.response;

import com.telbeno.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 游戏支付方式：1、2 走 SDK 自身支付，其它走渠道支付
 */
public class ThirdResponsePayStatusData extends ResponseData {
    private int paystatus;

    public ThirdResponsePayStatusData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        // optInt gives 0 when the key is missing or not a number, so such an answer reads as 0,
        // which is neither 1 nor 2.
        paystatus = data.optInt("paystatus");
    }

    public int getPaystatus() {
        return paystatus;
    }
}
