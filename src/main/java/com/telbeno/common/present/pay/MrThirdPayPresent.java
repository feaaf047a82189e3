package com.telbeno.common.present.pay;

import android.app.Activity;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.common.entity.response.ThirdResponsePayData;
import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.view.MrBaseView;

/**
 * 第三方下单成功后由渠道支付
 */
public class MrThirdPayPresent implements MrBasePresent {
    private final Activity mAct;
    private final MrPayEntity mEntity;
    private final MrCallback<Void> mCallback;

    public MrThirdPayPresent(Activity act, MrPayEntity entity, MrCallback<Void> callback) {
        mAct = act;
        mEntity = entity;
        mCallback = callback;
    }

    @Override
    public void attachView(MrBaseView view) {
    }

    @Override
    public void detachView(MrBaseView view) {
    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int taskType) {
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
