/*
 * Reads product_name and price as strings, so the price keeps the server's text and is not parsed.
 * Absent keys give empty strings.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 查询商品的应答：商品名与价格（元）
 */
public class ResponseQueryItemData extends ResponseData {
    private String productName;
    private String price;

    public ResponseQueryItemData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        productName = data.optString("product_name");
        price = data.optString("price");
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }
}
