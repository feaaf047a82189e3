/*
 * Inflates the expanded floating menu from a named layout, wires its items, and hands each click
 * to FloatingWindowManager to swap windows. The VIP entry is shown only when cached activation
 * data exists and reports VIP as open. The small window's layout params decide which side of the
 * screen the menu sits on and how far down it starts. The rebate entry fetches tasks for the
 * stored user id and fills the in-menu list when they arrive.
 */
package com.telbeno.sdk.view.floatingwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestRebateData;
import com.telbeno.sdk.entity.response.ResponseActivateData;
import com.telbeno.sdk.entity.response.ResponseRebateData;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.model.rebate.MrRebateModel;
import com.telbeno.sdk.modules.rebate.view.RebateTaskAdapter;
import com.telbeno.sdk.present.MrCallbackPresent;
import com.telbeno.sdk.ui.activity.CustomerServiceActivity;
import com.telbeno.sdk.ui.manager.AppManager;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.ToastUtil;
import com.telbeno.sdk.windowmanager.FloatingWindowManager;

/**
 * 点开小悬浮窗后的全屏菜单，贴在小悬浮窗所在的一侧：用户中心、客服、VIP、返利任务、收起。
 * 点菜单外面与“收起”一样回到小悬浮窗。
 */
public class FloatingWindowBigView extends LinearLayout implements View.OnClickListener {
    private final Activity mAct;
    private final View mCenter;
    private final View mService;
    private final View mVip;
    private final View mRebate;
    private final View mClose;
    private final View mRedDot;
    private final ListView mRebateList;

    public FloatingWindowBigView(Activity act, WindowManager.LayoutParams smallWindowParams) {
        super(act);
        mAct = act;
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(act).inflate(ResourceUtil.getLayoutIdentifier(act, "telbeno_floating_window_big_view"), this);
        mCenter = findView("floating_big_center");
        mService = findView("floating_big_service");
        mVip = findView("floating_big_vip");
        mRebate = findView("floating_big_rebate");
        mClose = findView("floating_big_close");
        mRedDot = findView("floating_big_red_dot");
        mRebateList = (ListView) findView("floating_big_rebate_list");
        // This view is registered as well, so taps outside any menu item reach onClick and fall
        // into the final branch.
        for (View v : new View[]{this, mCenter, mService, mVip, mRebate, mClose}) {
            v.setOnClickListener(this);
        }
        ResponseActivateData activateData = DataCacheHandler.getActivateData();
        setVipIconVisible(activateData != null && activateData.isVipOpen());
        if (smallWindowParams != null) {
            // Example: on a 1080-pixel-wide display, a small window at x=200 is left of 540, so
            // the menu is left-aligned with 200 pixels of left padding. At x=900 it is
            // right-aligned with no left padding. The top padding always equals the small window's
            // y.
            boolean left = smallWindowParams.x < getResources().getDisplayMetrics().widthPixels / 2;
            setGravity(left ? Gravity.LEFT : Gravity.RIGHT);
            setPadding(left ? smallWindowParams.x : 0, smallWindowParams.y, 0, 0);
        }
    }

    private View findView(String name) {
        return findViewById(ResourceUtil.getIdIdentifier(mAct, name));
    }

    public void setVipIconVisible(boolean visible) {
        mVip.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCenterVisible(boolean visible) {
        mCenter.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRedDotVisibility(boolean visible) {
        mRedDot.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mCenter) {
            FloatingWindowManager.uiThreadShowUserCenterWindow(mAct);
            // The user-center window replaces the menu without recreating the small window, unlike
            // the service branch below.
            FloatingWindowManager.removeBigWindow(mAct);
        } else if (v == mService) {
            FloatingWindowManager.uiThreadShowCustomerServiceWindow(mAct);
            backToSmallWindow();
        } else if (v == mVip) {
            // 从 VIP 页回到游戏时（onRestart）按这个标记重新显示悬浮窗
            DataCacheHandler.setIsOpenQQVip(true);
            // The VIP URL is read from the cached activation data and passed to
            // CustomerServiceActivity under the key "url".
            Bundle bundle = new Bundle();
            bundle.putString("url", DataCacheHandler.getActivateData().getVipUrl());
            AppManager.getInstance().readyGo(mAct, CustomerServiceActivity.class, bundle);
            FloatingWindowManager.finish(mAct);
        } else if (v == mRebate) {
            // With no stored user id, the request carries an empty string. The list becomes
            // visible only once tasks arrive; a failure shows the server's message as a toast.
            new MrRebateModel(new MrCallbackPresent<>(new MrCallback<ResponseRebateData>() {
                @Override
                public void onSuccess(ResponseRebateData data) {
                    mRebateList.setAdapter(new RebateTaskAdapter(mAct, ResourceUtil.getLayoutIdentifier(mAct,
                            "telbeno_rebate_task_item"), data.getTasks()));
                    mRebateList.setVisibility(VISIBLE);
                }

                @Override
                public void onFail(MrError error) {
                    ToastUtil.showRawMsg(mAct, error.getMsg());
                }
            }), new RequestRebateData(mAct, SharedPreferenceUtil.getUserId(mAct))).executeTask();
        } else {
            // Covers both the close item and taps on the background view registered in the
            // constructor.
            backToSmallWindow();
        }
    }

    private void backToSmallWindow() {
        FloatingWindowManager.removeBigWindow(mAct);
        FloatingWindowManager.uiThreadCreateSmallWindow(mAct);
    }
}
