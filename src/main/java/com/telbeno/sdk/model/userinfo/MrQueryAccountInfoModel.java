/*
 * Queries account info and handles the result itself. On success it opens the customer-service
 * floating window with the total pay amount from the response. On failure it shows a toast with
 * the error message. It uses the three-argument base constructor so that mCtx holds the Context
 * both reactions need.
 */
package com.telbeno.sdk.model.userinfo;

import android.app.Activity;
import android.content.Context;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestAccountInfoData;
import com.telbeno.sdk.entity.response.ResponseAccountInfoData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.ToastUtil;
import com.telbeno.sdk.windowmanager.FloatingWindowManager;

/**
 * 查询累计充值，自己带着金额打开客服页（悬浮窗的客服入口，不带 present）
 */
public class MrQueryAccountInfoModel extends MrBaseModel {

    public MrQueryAccountInfoModel(Context context, MrBasePresent present, RequestAccountInfoData request) {
        super(context, present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseAccountInfoData(rawResponse);
    }

    @Override
    protected void onSuccess(ResponseData response) {
        // The window needs an Activity, so with any other Context a successful result leads to no
        // visible action.
        if (mCtx instanceof Activity) {
            FloatingWindowManager.showCustomerServiceWindow((Activity) mCtx, ((ResponseAccountInfoData) response).getTotalPay());
        }
    }

    @Override
    protected void onFail(MrError error) {
        super.onFail(error);
        ToastUtil.showRawMsg(mCtx, error.getMsg());
    }
}
