/*
 * Holds the encrypted number from a one-tap login number-fetch reply; MrGetPhoneModel passes such
 * replies on whatever their code.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 一键登录取号的应答（成功码 200000）
 */
public class SYResponseGetPhoneData extends ResponseData {
    private String mobileName;

    public SYResponseGetPhoneData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        // An absent mobileName gives an empty string.
        mobileName = data.optString("mobileName", "");
    }

    /**
     * @return 用闪验 app key 做 DES 加密的本机号码
     */
    public String getMobileName() {
        return mobileName;
    }
}
