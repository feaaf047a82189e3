/*
 * Runs one of two flows on a shared form, chosen by whether a phone was passed. With a phone, the
 * phone field is filled and locked, and MrFindPwdPresent handles the code and the reset. Without
 * one, MrBindPhonePresent handles the code and the binding. initPresenter creates only the
 * presenter for that mode, and onClick tells the modes apart by which presenter is non-null, so
 * init() must run before any click. A successful bind stores the returned username and phone, plus
 * the typed password, before showing the dialog's success page.
 */
package com.telbeno.sdk.view.floatingwindow;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.sdk.dialog.MrUserCenterDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.bind.MrBindPhonePresent;
import com.telbeno.sdk.present.login.MrFindPwdPresent;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.ToastUtil;
import com.telbeno.sdk.view.MrBaseLayout;

/**
 * 用户中心的验证码表单：手机号、验证码、密码。
 * 给了手机号是修改密码（MrFindPwdPresent，发往已绑定的手机）；没给是绑定手机（MrBindPhonePresent）。
 * 页面视图只生成一次，切换页面后输入仍在。
 */
public class UserCenterPhoneCodeLayout extends MrBaseLayout {
    private final MrUserCenterDialog mDialog;
    private final String mPhone;
    private View mLayoutView;
    private View mBack;
    private View mCodeBtn;
    private View mOkBtn;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPwdEt;
    private MrFindPwdPresent mPwdPresent;
    private MrBindPhonePresent mBindPresent;

    /**
     * @param phone 修改密码时为已绑定的手机，绑定手机时为 null
     */
    public UserCenterPhoneCodeLayout(Activity act, MrUserCenterDialog dialog, String phone) {
        super(act);
        mDialog = dialog;
        mPhone = phone;
    }

    @Override
    protected void initView() {
        if (mLayoutView == null) {
            mLayoutView = ResourceUtil.inflateById(mCtx, ResourceUtil.getLayoutIdentifier(mCtx, "telbeno_user_center_phone_code"));
            ((TextView) ResourceUtil.findViewByName(mLayoutView, "user_center_code_title")).setText(ResourceUtil.findStringByName(mCtx,
                    mPhone == null ? "telbeno_uc_bind_phone" : "telbeno_uc_modify_pwd"));
            mPhoneEt = (EditText) ResourceUtil.findViewByName(mLayoutView, "user_center_code_phone");
            mCodeEt = (EditText) ResourceUtil.findViewByName(mLayoutView, "user_center_code_code");
            mPwdEt = (EditText) ResourceUtil.findViewByName(mLayoutView, "user_center_code_password");
            mBack = ResourceUtil.findViewByName(mLayoutView, "user_center_code_back");
            mCodeBtn = ResourceUtil.findViewByName(mLayoutView, "user_center_code_send");
            mOkBtn = ResourceUtil.findViewByName(mLayoutView, "user_center_code_ok");
            mBack.setOnClickListener(this);
            mCodeBtn.setOnClickListener(this);
            mOkBtn.setOnClickListener(this);
            // In modify-password mode the phone is fixed to the bound number and cannot be edited.
            if (mPhone != null) {
                mPhoneEt.setText(mPhone);
                mPhoneEt.setEnabled(false);
            }
        }
        mDialog.setViewContainerContent(mLayoutView);
    }

    @Override
    protected void initPresenter() {
        // mPhone is final, so each instance only ever gets one of the two presenters. attachView
        // is repeated on each init so that results reach this page.
        if (mPhone == null) {
            if (mBindPresent == null) {
                mBindPresent = new MrBindPhonePresent(mCtx);
            }
            mBindPresent.attachView(this);
        } else {
            if (mPwdPresent == null) {
                mPwdPresent = new MrFindPwdPresent(mCtx);
            }
            mPwdPresent.attachView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed on every click, including back, so leading or
        // trailing spaces never reach a presenter.
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString().trim();
        if (v == mBack) {
            mDialog.showMine();
        } else if (v == mCodeBtn) {
            if (mBindPresent != null) {
                // The bind flow passes the literal "bind" as the first argument, along with the
                // phone.
                mBindPresent.obtainPhoneCode("bind", phone);
            } else {
                mPwdPresent.doRequireCode(phone);
            }
        } else if (v == mOkBtn) {
            if (mBindPresent != null) {
                mBindPresent.doBindPhone(phone, code, pwd);
            } else {
                mPwdPresent.doFindPwd(phone, code, pwd);
            }
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        // The request code decides the outcome. A bind success stores the account fields, 12 is
        // the password-reset result, and any other code is treated as a code having been sent.
        if (requestCode == MrBindPhonePresent.TASK_BIND_PHONE) {
            ResponseBindData bindData = (ResponseBindData) data;
            SharedPreferenceUtil.putUsername(mCtx, bindData.getUsername());
            SharedPreferenceUtil.putPhone(mCtx, bindData.getPhone());
            // The stored password is taken from the form field, not from the response.
            SharedPreferenceUtil.putPassword(mCtx, mPwdEt.getText().toString().trim());
            mDialog.showBindPhoneSuccess(bindData.getPhone());
        } else if (requestCode == 12) {
            ToastUtil.show(mCtx, "telbeno_uc_pwd_modified");
            // The code and password fields are cleared; the locked phone field keeps its value.
            mCodeEt.setText("");
            mPwdEt.setText("");
            mDialog.showMine();
        } else {
            ToastUtil.show(mCtx, "telbeno_login_code_sent");
        }
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        ToastUtil.showRawMsg(mCtx, error.getMsg());
    }

    @Override
    protected void onLoadingDialogCancel() {
        // 只有修改密码的请求会显示加载框
        if (mPwdPresent != null) {
            // Cancels tasks 11 and 12 on the password presenter; 12 is the reset result code
            // handled above. In bind mode nothing is cancelled.
            mPwdPresent.cancelTask(11);
            mPwdPresent.cancelTask(12);
        }
    }
}
