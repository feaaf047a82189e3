/*
 * Shows a progress dialog that cannot be cancelled while activation runs, then passes the
 * presenter's result to the init callback. On success it caches the activation data in
 * DataCacheHandler and calls onSuccess with null. On error it forwards the MrError to onFail.
 */
package com.telbeno.sdk.view.loading;

import android.app.Activity;
import android.app.ProgressDialog;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseActivateData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.view.MrBaseView;

/**
 * 初始化时的加载界面：激活成功后保存服务端配置并结束初始化回调
 */
public class MrInitLoadingView implements MrBaseView {
    private final Activity mAct;
    private final MrCallback<Void> mCallback;
    private ProgressDialog mDialog;

    public MrInitLoadingView(Activity act, MrCallback<Void> callback) {
        mAct = act;
        mCallback = callback;
    }

    @Override
    public void showLoading() {
        // A new dialog is built on each call, and only the latest one is kept for dismissLoading.
        mDialog = new ProgressDialog(mAct);
        mDialog.setMessage("正在初始化...");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        mCallback.onFail(error);
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        // The cast assumes the presenter delivers ResponseActivateData. The data is cached first,
        // so code run from onSuccess can already read it.
        DataCacheHandler.setActivateData((ResponseActivateData) data);
        mCallback.onSuccess(null);
    }
}
