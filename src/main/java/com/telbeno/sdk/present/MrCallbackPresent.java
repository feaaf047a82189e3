/*
 * Present that forwards a model's result straight to a single MrCallback and inherits the no-op
 * view handling of MrNoViewPresent.
 */
package com.telbeno.sdk.present;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;

/**
 * 模型的结果直接交给回调（带 present 的任务不进入失败重发队列）
 */
public class MrCallbackPresent<T extends ResponseData> extends MrNoViewPresent {
    private final MrCallback<T> mCallback;

    public MrCallbackPresent(MrCallback<T> callback) {
        mCallback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onModelSuccess(ResponseData response) {
        // T must match the model's response type; the cast is unchecked here, so a mismatch only
        // surfaces inside the callback.
        mCallback.onSuccess((T) response);
    }

    @Override
    public void onModelFail(MrError error) {
        mCallback.onFail(error);
    }
}
