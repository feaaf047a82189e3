/*
 * One full-screen dialog hosts the login, bind and switch-by-phone pages. The static show methods
 * create it, install a first page and show it; pages then call showPage, back and success. The
 * callback field is cleared before it is invoked, on both success and cancel, so whichever comes
 * first wins and later events are ignored. Guest login skips the dialog and wires a presenter to a
 * view with no UI.
 */
package com.telbeno.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.present.login.MrLoginPresent;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.view.MrBaseLayout;
import com.telbeno.sdk.view.MrBaseView;
import com.telbeno.sdk.view.login.MrBindLayout;
import com.telbeno.sdk.view.login.MrLoginLayout;
import com.telbeno.sdk.view.login.MrSwitchByPhoneLayout;

/**
 * 登录、绑定手机号、手机号切换账号的对话框：一个容器，放当前页面（MrBaseLayout）的视图。
 * 回调只应答一次：成功时关闭对话框并交出结果，用户取消（返回键）时 onFail(CANCEL_ERROR)。
 */
public class MrLoginDialog extends MrBaseDialog {
    private final ViewGroup mContainer;
    /**
     * Loosely typed so one field can hold either a login or a bind callback; success casts it
     * back.
     */
    private MrCallback<? extends ResponseData> mCallback;
    /**
     * The page on screen; it is saved before being replaced.
     */
    private MrBaseLayout mPage;
    /* 从登录页打开时的登录页，其他页面返回到这里；单独打开的绑定、切换页面没有 */
    private MrBaseLayout mLoginPage;

    private MrLoginDialog(Activity act, MrCallback<? extends ResponseData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mCallback = callback;
        setContentView(ResourceUtil.getLayoutIdentifier(act, "telbeno_login_dialog"));
        mContainer = findViewById(ResourceUtil.getIdIdentifier(act, "login_container"));
        // Only the back key can cancel; touches outside are ignored.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null) {
                    // Copied and cleared before the call, so a cancel after success, or a second
                    // cancel, reports nothing.
                    MrCallback<? extends ResponseData> callback = mCallback;
                    mCallback = null;
                    callback.onFail(MrConstants.CANCEL_ERROR);
                }
            }
        });
    }

    public static void showLogin(Activity act, MrCallback<ResponseLoginData> callback) {
        MrLoginDialog dialog = new MrLoginDialog(act, callback);
        // Kept so that other pages can return to it through back().
        dialog.mLoginPage = new MrLoginLayout(act, dialog);
        dialog.showPage(dialog.mLoginPage);
        dialog.show();
    }

    /**
     * 游客登录，不显示界面
     */
    public static void guestLogin(Activity act, final MrCallback<ResponseLoginData> callback) {
        MrLoginPresent present = new MrLoginPresent(act);
        // A view with no UI: the loading hooks do nothing and results go straight to the game's
        // callback, cast to ResponseLoginData.
        present.attachView(new MrBaseView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void dismissLoading() {
            }

            @Override
            public void onPresentError(int requestCode, MrError error) {
                callback.onFail(error);
            }

            @Override
            public void onPresentSuccess(int requestCode, ResponseData data) {
                callback.onSuccess((ResponseLoginData) data);
            }
        });
        present.guestLogin();
    }

    public static void showBind(Activity act, MrCallback<ResponseBindData> callback) {
        MrLoginDialog dialog = new MrLoginDialog(act, callback);
        // No mLoginPage is set here, so back() from this page cancels the dialog and reports
        // CANCEL_ERROR.
        dialog.showPage(new MrBindLayout(act, dialog));
        dialog.show();
    }

    public static void showSwitchByPhone(Activity act, MrCallback<ResponseLoginData> callback) {
        MrLoginDialog dialog = new MrLoginDialog(act, callback);
        dialog.showPage(new MrSwitchByPhoneLayout(act, dialog));
        dialog.show();
    }

    public void setViewContainerContent(View view) {
        // Page views replace each other rather than stack; width fills the container and height
        // wraps the content.
        mContainer.removeAllViews();
        mContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 换页：先保存当前页面，再显示新页面
     */
    public void showPage(MrBaseLayout page) {
        if (mPage != null) {
            // Lets the outgoing page keep its state; this runs even when the same page is shown
            // again.
            mPage.save();
        }
        mPage = page;
        page.init();
    }

    /**
     * 返回登录页；没有登录页（单独打开的页面）时取消对话框
     */
    public void back() {
        if (mLoginPage != null) {
            showPage(mLoginPage);
        } else {
            // cancel() fires the cancel listener, so the caller receives CANCEL_ERROR.
            cancel();
        }
    }

    /**
     * 登录（或绑定）成功：关闭对话框，把结果交给回调
     */
    @SuppressWarnings("unchecked")
    public void success(ResponseData data) {
        if (mCallback != null) {
            // Unchecked cast: callers of success must pass the type the dialog's callback expects,
            // for example ResponseBindData for showBind.
            MrCallback<ResponseData> callback = (MrCallback<ResponseData>) mCallback;
            mCallback = null;
            // Dismissed before notifying. dismiss does not fire the cancel listener, so only
            // onSuccess is reported.
            dismiss();
            callback.onSuccess(data);
        }
    }
}
