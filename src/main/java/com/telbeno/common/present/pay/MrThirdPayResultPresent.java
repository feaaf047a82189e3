package com.telbeno.common.present.pay;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.view.MrBaseView;

/**
 * 第三方支付结果通知：只记录日志
 */
public class MrThirdPayResultPresent implements MrBasePresent {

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
        MrLogger.d("third pay result reported");
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("third pay result report fail: " + error);
    }
}
