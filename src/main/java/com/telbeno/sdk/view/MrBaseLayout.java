/*
 * Subclasses supply initView and initPresenter, and init() runs them in that order, so a presenter
 * attaches only after the views it updates exist. The class also holds one loading dialog, built
 * lazily and shared by showLoading and dismissLoading. It passes that dialog's cancellation to the
 * onLoadingDialogCancel hook.
 */
package com.telbeno.sdk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * SDK 各页面的基类。页面由所在的 Dialog 创建，通过 {@link #init()} 生成视图并绑定 present，
 * 离开页面前由 Dialog 调用 {@link #save()} 保存输入。
 */
public abstract class MrBaseLayout implements MrBaseView, View.OnClickListener {
    protected Context mCtx;
    private ProgressDialog mLoadingDialog;

    public MrBaseLayout(Context ctx) {
        mCtx = ctx;
    }

    public void init() {
        initView();
        initPresenter();
    }

    public void save() {
        saveState();
    }

    protected abstract void initView();

    protected abstract void initPresenter();

    /**
     * 离开页面前保存输入；视图保留输入的页面无需另存
     */
    protected void saveState() {
    }

    protected void restoreState() {
    }

    protected void onLoadingDialogCancel() {
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused. Outside touches cannot cancel it, so only the back
        // key reaches the cancel listener.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mCtx);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onLoadingDialogCancel();
                }
            });
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        // Does nothing if showLoading never ran or the dialog is no longer showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
