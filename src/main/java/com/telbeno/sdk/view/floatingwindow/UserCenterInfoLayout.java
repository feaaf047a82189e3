/*
 * One reusable user-center page that shows a title and a text body. Its switch-account and logout
 * buttons are visible only when the page is built with logout set. Each initView call inflates a
 * fresh view, so the body reverts to the constructor's text, and installs it in the dialog's
 * container. queryWxCode attaches the page to a query presenter: a success replaces the body with
 * a formatted line, and an error replaces it with the error message.
 */
package com.telbeno.sdk.view.floatingwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telbeno.sdk.MrSDK;
import com.telbeno.sdk.dialog.MrUserCenterDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseWxCodeData;
import com.telbeno.sdk.present.loading.MrQueryUserDetailInfoPresent;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.MrBaseLayout;

/**
 * 用户中心里只显示一段文字的页面：绑定结果、实名结果、微信公众号；退出登录页另有切换账号、退出两个按钮
 */
public class UserCenterInfoLayout extends MrBaseLayout {
    private final MrUserCenterDialog mDialog;
    private final String mTitle;
    private final String mText;
    private final boolean mLogout;
    private TextView mTextView;
    private View mBack;
    private View mSwitchBtn;
    private View mLogoutBtn;

    public UserCenterInfoLayout(Activity act, MrUserCenterDialog dialog, String title, String text, boolean logout) {
        super(act);
        mDialog = dialog;
        mTitle = title;
        mText = text;
        mLogout = logout;
    }

    @Override
    protected void initView() {
        View view = ResourceUtil.inflateById(mCtx, ResourceUtil.getLayoutIdentifier(mCtx, "telbeno_user_center_info"));
        ((TextView) ResourceUtil.findViewByName(view, "user_center_info_title")).setText(mTitle);
        mTextView = (TextView) ResourceUtil.findViewByName(view, "user_center_info_text");
        mTextView.setText(mText);
        mBack = ResourceUtil.findViewByName(view, "user_center_info_back");
        mSwitchBtn = ResourceUtil.findViewByName(view, "user_center_switch_account");
        mLogoutBtn = ResourceUtil.findViewByName(view, "user_center_logout");
        // Both buttons follow the same logout flag; with it false, the back button is the only
        // active control.
        mSwitchBtn.setVisibility(mLogout ? View.VISIBLE : View.GONE);
        mLogoutBtn.setVisibility(mLogout ? View.VISIBLE : View.GONE);
        mBack.setOnClickListener(this);
        mSwitchBtn.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        mDialog.setViewContainerContent(view);
    }

    /**
     * Plain text needs no presenter; queryWxCode creates one when it is called.
     */
    @Override
    protected void initPresenter() {
    }

    /**
     * 查询公众号名与本账号的礼包码，结果显示在本页
     */
    public void queryWxCode() {
        // A new presenter is made on each call, so repeated calls send repeated requests. The user
        // id comes from local storage and is empty if none was saved.
        MrQueryUserDetailInfoPresent present = new MrQueryUserDetailInfoPresent(mCtx);
        present.attachView(this);
        present.queryUserWXCode(SharedPreferenceUtil.getUserId(mCtx));
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            mDialog.showMine();
        } else if (v == mSwitchBtn) {
            // Both account buttons close the dialog first and then notify MrSDK.
            mDialog.dismiss();
            MrSDK.notifySwitch();
        } else if (v == mLogoutBtn) {
            mDialog.dismiss();
            MrSDK.notifyLogout();
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        // Any success is treated as the wx-code response. The format resource must have two slots,
        // filled with getWxName and then getWxCode.
        ResponseWxCodeData wx = (ResponseWxCodeData) data;
        mTextView.setText(String.format(ResourceUtil.findStringByName(mCtx, "telbeno_uc_wx_info"),
                wx.getWxName(), wx.getWxCode()));
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        mTextView.setText(error.getMsg());
    }
}
