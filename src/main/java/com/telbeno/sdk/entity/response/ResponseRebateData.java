package com.telbeno.sdk.entity.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利任务。服务端的 money / condition / state（1 已达成，0 未达成）换成 RebateTaskAdapter 读的
 * reward / desc / status（1 已完成，2 未完成）
 */
public class ResponseRebateData extends ResponseData {
    private List<JSONObject> tasks;

    public ResponseRebateData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        tasks = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data.optString("tasks", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject task = array.getJSONObject(i);
                tasks.add(new JSONObject()
                        .put("reward", task.optString("money"))
                        .put("desc", task.optString("condition"))
                        .put("status", task.optInt("state") == 1 ? 1 : 2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<JSONObject> getTasks() {
        return tasks;
    }
}
