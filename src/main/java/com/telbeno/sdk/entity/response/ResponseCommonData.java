/*
 * Response type that reads nothing from its data object, so only the base class's handling
 * applies.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 只关心返回码的应答（上报类接口）
 */
public class ResponseCommonData extends ResponseData {

    public ResponseCommonData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
    }
}
