package com.telbeno.sdk.present.pay;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.view.MrBaseView;

/**
 * 没有页面的支付查询：模型的结果直接交给回调（不进入失败重发队列）
 */
public class MrPayCallbackPresent<T extends ResponseData> implements MrBasePresent {
    private final MrCallback<T> mCallback;

    public MrPayCallbackPresent(MrCallback<T> callback) {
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

    @SuppressWarnings("unchecked")
    @Override
    public void onModelSuccess(ResponseData response) {
        mCallback.onSuccess((T) response);
    }

    @Override
    public void onModelFail(MrError error) {
        mCallback.onFail(error);
    }
}
