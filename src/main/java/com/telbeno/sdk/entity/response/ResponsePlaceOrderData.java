/*
 * Reads the order number cno and the pay_url string from a place-order response. optString returns
 * an empty string for an absent key.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 下单的应答：订单号与支付页面地址
 */
public class ResponsePlaceOrderData extends ResponseData {
    private String cno;
    private String payUrl;

    public ResponsePlaceOrderData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        cno = data.optString("cno");
        payUrl = data.optString("pay_url");
    }

    public String getCno() {
        return cno;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
