/*
 * Turns a list of rebate-task JSON objects into list rows. Each row shows a "+reward" amount, a
 * description and a status label. Every getView call inflates a fresh row from the layout id given
 * to the constructor and fills it from the item's "reward", "desc" and "status" keys.
 */
package com.telbeno.sdk.modules.rebate.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbeno.sdk.utils.ResourceUtil;

import java.util.List;

import org.json.JSONObject;

public class RebateTaskAdapter extends ArrayAdapter {
    private final int resourceId;
    private Context mCtx;

    public RebateTaskAdapter(Context context, int textViewResourceId, List<JSONObject> objects) {
        super(context, textViewResourceId, objects);
        mCtx = context;
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView, so each call builds a new row through getRebateTaskItem.
        return getRebateTaskItem((JSONObject) getItem(position));
    }

    private View getRebateTaskItem(JSONObject json) {
        View view = ResourceUtil.inflateById(mCtx, resourceId);
        // optString returns an empty string for a missing key, so such an item shows just "+".
        String reward = json.optString("reward");
        TextView tv_reward_money = (TextView) ResourceUtil.findViewByName(view, "h_item_rebate_money");
        tv_reward_money.setText("+" + reward);
        TextView tv_reward_desc = (TextView) ResourceUtil.findViewByName(view, "h_item_rebate_condition_desc");
        tv_reward_desc.setText(json.optString("desc"));
        TextView tv_reward_tip = (TextView) ResourceUtil.findViewByName(view, "h_item_rebate_btn");
        // optInt yields 0 when "status" is missing or not numeric, and 0 takes the claimable
        // branch below.
        int task_status = json.optInt("status");
        // 初始化文字属性样式
        tv_reward_tip.setEnabled(true);
        // These defaults are applied first, so a status other than 0, 1 or 2 leaves the label
        // enabled, black and with its layout text.
        tv_reward_tip.setTextColor(Color.BLACK);
        if (task_status == 0) {
            tv_reward_tip.setText("可领取");
            tv_reward_tip.setTextColor(Color.RED);
        } else if (task_status == 1) {
            tv_reward_tip.setText("已完成");
            // Only the completed status disables the label.
            tv_reward_tip.setEnabled(false);
            tv_reward_tip.setTextColor(Color.BLACK);
        } else if (task_status == 2) {
            tv_reward_tip.setText("未完成");
            tv_reward_tip.setTextColor(Color.GRAY);
        }
        return view;
    }
}
