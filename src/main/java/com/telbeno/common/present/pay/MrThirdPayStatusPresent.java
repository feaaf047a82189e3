package com.telbeno.common.present.pay;

import android.app.Activity;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.common.entity.response.ThirdResponsePayStatusData;
import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.view.MrBaseView;

/**
 * 查询支付方式后按 paystatus 支付
 */
public class MrThirdPayStatusPresent implements MrBasePresent {
    private final Activity mAct;
    private final MrPayEntity mEntity;
    private final MrCallback<Void> mCallback;

    public MrThirdPayStatusPresent(Activity act, MrPayEntity entity, MrCallback<Void> callback) {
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
        CommonMrSdk.getInstance().payByStatus(mAct, mEntity, mCallback, ((ThirdResponsePayStatusData) response).getPaystatus());
    }

    @Override
    public void onModelFail(MrError error) {
        mCallback.onFail(error);
    }
}
