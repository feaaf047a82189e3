/*
 * Reads a third-party order answer: cno, price and pay_url are taken from the data object the base
 * ResponseData hands to parseData. optString yields an empty string for a missing key, so after
 * parsing the getters give "" rather than null.
 */
package com.telbeno.common.entity.response;

import com.telbeno.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 第三方下单的应答：订单号、价格与支付地址
 */
public class ThirdResponsePayData extends ResponseData {
    private String cno;
    private String price;
    private String payUrl;

    public ThirdResponsePayData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        cno = data.optString("cno");
        price = data.optString("price");
        payUrl = data.optString("pay_url");
    }

    public String getCno() {
        return cno;
    }

    public String getPrice() {
        return price;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
