package com.telbeno.common.present.login;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.view.MrBaseView;

/**
 * 第三方 / 渠道登录的 present：没有界面，把结果交给渠道适配层的回调
 */
public class MrThirdLoginPresent implements MrBasePresent {
    private final MrCallback<ResponseLoginData> mCallback;

    public MrThirdLoginPresent(MrCallback<ResponseLoginData> callback) {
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
        mCallback.onSuccess((ResponseLoginData) response);
    }

    @Override
    public void onModelFail(MrError error) {
        mCallback.onFail(error);
    }
}
