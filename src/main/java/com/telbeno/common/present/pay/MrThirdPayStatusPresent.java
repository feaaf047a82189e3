/*
 * Takes the pay-status answer and hands its paystatus number, with the kept activity, entity and
 * callback, to CommonMrSdk.payByStatus, which picks the payment route. A failed query goes
 * straight to the callback, so the game is told and no payment starts. The cast assumes the answer
 * came from MrThirdPayStatusModel.
 */
package com.telbeno.common.present.pay;

import android.app.Activity;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.common.entity.response.ThirdResponsePayStatusData;
import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.MrNoViewPresent;

/**
 * 查询支付方式后按 paystatus 支付
 */
public class MrThirdPayStatusPresent extends MrNoViewPresent {
    private final Activity mAct;
    private final MrPayEntity mEntity;
    private final MrCallback<Void> mCallback;

    public MrThirdPayStatusPresent(Activity act, MrPayEntity entity, MrCallback<Void> callback) {
        mAct = act;
        mEntity = entity;
        mCallback = callback;
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        CommonMrSdk.getInstance().payByStatus(mAct, mEntity, mCallback, ((ThirdResponsePayStatusData) response).getPaystatus());
    }

    @Override
    public void onModelFail(MrError error) {
        mCallback.onFail(error);
    }
}
