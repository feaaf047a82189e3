/*
 * Carries an order from its server answer to the channel payment: it keeps the activity, entity
 * and callback, and on success passes them with the parsed order to CommonMrSdk.thirdPay. A failed
 * order goes straight to the callback, so thirdPay is never reached. The cast assumes the answer
 * came from MrThirdPayModel.
 */
package com.telbeno.common.present.pay;

import android.app.Activity;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.common.entity.response.ThirdResponsePayData;
import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.MrNoViewPresent;

/**
 * 第三方下单成功后由渠道支付
 */
public class MrThirdPayPresent extends MrNoViewPresent {
    private final Activity mAct;
    private final MrPayEntity mEntity;
    private final MrCallback<Void> mCallback;

    public MrThirdPayPresent(Activity act, MrPayEntity entity, MrCallback<Void> callback) {
        mAct = act;
        mEntity = entity;
        mCallback = callback;
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        CommonMrSdk.getInstance().thirdPay(mAct, mEntity, mCallback, (ThirdResponsePayData) response);
    }

    @Override
    public void onModelFail(MrError error) {
        mCallback.onFail(error);
    }
}
