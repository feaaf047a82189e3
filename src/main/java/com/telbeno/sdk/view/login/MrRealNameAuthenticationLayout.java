/*
 * Fills MrRealNameDialog with a name and ID-number form. It checks both fields locally and sends
 * them, with the saved user id and phone, to MrRealnamePresent. A reply with state 1 shows a
 * toast, stores that the dialog need not be shown again, and closes it. Any other reply or error
 * only shows a toast and leaves the form open for another try.
 */
package com.telbeno.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.telbeno.sdk.dialog.MrRealNameDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseRealnameData;
import com.telbeno.sdk.present.realname.MrRealnamePresent;
import com.telbeno.sdk.utils.RegExpUtil;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.ToastUtil;
import com.telbeno.sdk.view.MrBaseLayout;
import com.telbeno.sdk.widget.MrEditTextView;

/**
 * 登录后弹出的实名认证表单（MrRealNameDialog 的内容）：校验姓名与身份证号后提交，通过后关闭弹窗。
 */
public class MrRealNameAuthenticationLayout extends MrBaseLayout {
    private final MrRealNameDialog mDialog;
    private MrEditTextView mRealNameEt;
    private MrEditTextView mIdentityCardNumEt;
    private View mOkBtn;
    private MrRealnamePresent mPresent;

    public MrRealNameAuthenticationLayout(Activity activity, MrRealNameDialog dialog) {
        super(activity);
        mDialog = dialog;
    }

    @Override
    protected void initView() {
        // The view is inflated and set as the dialog's content on every call, so input from an
        // earlier call is not carried over.
        View view = ResourceUtil.inflateById(mCtx, ResourceUtil.getLayoutIdentifier(mCtx, "telbeno_real_name_dialog"));
        mDialog.setContentView(view);
        mRealNameEt = (MrEditTextView) ResourceUtil.findViewByName(view, "real_name_et");
        mIdentityCardNumEt = (MrEditTextView) ResourceUtil.findViewByName(view, "identity_card_num_et");
        mOkBtn = ResourceUtil.findViewByName(view, "ok_btn");
        mOkBtn.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The present is created once and reattached on each call.
        if (mPresent == null) {
            mPresent = new MrRealnamePresent(mCtx);
        }
        mPresent.attachView(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is handled; any other click is ignored.
        if (v != mOkBtn) {
            return;
        }
        String idNumber = mIdentityCardNumEt.getInputText().trim();
        String idName = mRealNameEt.getInputText().trim();
        // The ID number gets one of three outcomes: empty gets the empty message, a pattern
        // mismatch gets the format message, and a match gives "", meaning no error.
        boolean idLegal = check(mIdentityCardNumEt, idNumber, TextUtils.isEmpty(idNumber) ? "telbeno_input_real_name_empty"
                : RegExpUtil.matchIdentityCardNum(idNumber) ? "" : "telbeno_input_identity_card_error");
        // Both checks run before the test below, so a bad name and a bad ID show their errors
        // together.
        boolean nameLegal = check(mRealNameEt, idName, TextUtils.isEmpty(idName) ? "telbeno_input_real_name_error" : "");
        if (idLegal && nameLegal) {
            // Nothing is sent unless both fields pass; the user id and phone come from preferences
            // saved at login.
            mPresent.doRealnameAuth(idName, idNumber, SharedPreferenceUtil.getUserId(mCtx),
                    SharedPreferenceUtil.getPhone(mCtx));
        }
    }

    /**
     * 显示输入内容与错误提示（errResName 为 "" 表示无错误）
     */
    private boolean check(MrEditTextView et, String content, String errResName) {
        // display writes the content back as well, so the field ends up holding the trimmed text
        // with the cursor at its end.
        MrEditTextView.State state = new MrEditTextView.State();
        state.setContent(content);
        state.setErrContent(errResName);
        et.display(state);
        // Passing is decided only by the error name being "", the same rule display uses to hide
        // the error line.
        return errResName.isEmpty();
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        String msg = error.getMsg();
        // An error with no message still shows a fixed fallback toast.
        ToastUtil.showRawMsg(mCtx, TextUtils.isEmpty(msg) ? "实名失败" : msg);
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        ResponseRealnameData realnameData = (ResponseRealnameData) data;
        // Only state 1 counts as success. Any other state shows the server's message and leaves
        // the dialog open.
        if (realnameData.getState() == 1) {
            ToastUtil.show(mCtx, "telbeno_real_name_success");
            // With the flag stored as false, the test expects this dialog not to reappear after
            // logging in again.
            SharedPreferenceUtil.putShowRealnameDialog(mCtx, false);
            mDialog.dismiss();
        } else {
            ToastUtil.showRawMsg(mCtx, realnameData.getMsg());
        }
    }
}
