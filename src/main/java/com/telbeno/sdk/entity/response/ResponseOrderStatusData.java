/*
 * Reads status and amount as ints with optInt. An absent key gives 0, and a fractional amount such
 * as 9.9 is truncated to 9.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 订单状态的应答：status 1 已支付 / 0 未支付，amount 为支付金额（元）
 */
public class ResponseOrderStatusData extends ResponseData {
    private int status;
    private int amount;

    public ResponseOrderStatusData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        status = data.optInt("status");
        amount = data.optInt("amount");
    }

    public int getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }
}
