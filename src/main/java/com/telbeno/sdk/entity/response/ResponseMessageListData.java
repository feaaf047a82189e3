/*
 * Collects the entries of a message-list response as raw JSONObjects and leaves field access to
 * callers.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表，每条含 id、title、time、read
 */
public class ResponseMessageListData extends ResponseData {
    private List<JSONObject> list;

    public ResponseMessageListData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        list = new ArrayList<>();
        try {
            // optString turns an array value into its JSON text, which is parsed back here. An
            // absent key parses "[]" to an empty list, and non-JSON text throws and leaves the
            // list empty.
            JSONArray array = new JSONArray(data.optString("list", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<JSONObject> getList() {
        return list;
    }
}
