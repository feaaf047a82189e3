/*
 * Collects the rebate task list from a reply's data object as raw JSONObjects, leaving field reads
 * to the consumer.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利任务：reward / desc / status（1 已完成，2 未完成），RebateTaskAdapter 照此读
 */
public class ResponseRebateData extends ResponseData {
    private List<JSONObject> tasks;

    public ResponseRebateData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A fresh list on each parse, so getTasks returns non-null once parsed; tasks read before
        // a JSONException stay in it.
        tasks = new ArrayList<>();
        try {
            // The tasks value is read as text and parsed again, so an array or a string holding
            // one both work; an absent key gives an empty list.
            JSONArray array = new JSONArray(data.optString("tasks", "[]"));
            for (int i = 0; i < array.length(); i++) {
                tasks.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<JSONObject> getTasks() {
        return tasks;
    }
}
