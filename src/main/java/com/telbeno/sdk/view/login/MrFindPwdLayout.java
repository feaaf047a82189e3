/*
 * Drives the password-reset page of the login dialog. Each tap on get-code or submit first checks
 * the phone field, then records a task number with start and hands the request to
 * MrFindPwdPresent. A successful reset shows a toast and goes back one page. Other successes and
 * all errors fall through to MrLoginBaseLayout, which writes the outcome on the page's error line.
 */
package com.telbeno.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.login.MrFindPwdPresent;
import com.telbeno.sdk.utils.ToastUtil;

/**
 * 找回密码：先取验证码，再用手机号、验证码设新密码，成功后回到登录页
 */
public class MrFindPwdLayout extends MrLoginBaseLayout<MrFindPwdPresent> {
    private EditText mPhone;
    private EditText mCode;
    private EditText mPassword;
    private View mGetCode;
    private View mReset;

    public MrFindPwdLayout(Activity act, MrLoginDialog dialog) {
        super(act, dialog, "telbeno_login_find_pwd", new MrFindPwdPresent(act));
    }

    @Override
    protected void findViews() {
        mPhone = (EditText) find("login_phone");
        mCode = (EditText) find("login_code");
        mPassword = (EditText) find("login_password");
        mGetCode = click("login_get_code");
        mReset = click("login_submit");
    }

    @Override
    protected void onAction(View v) {
        // The phone check runs for both buttons, so an invalid number stops a code request as well
        // as a reset, and only the phone message is shown.
        String phone = text(mPhone);
        if (!checkPhone(phone)) {
            return;
        }
        if (v == mGetCode) {
            start(11);
            mPresent.doRequireCode(phone);
        } else if (v == mReset) {
            String code = text(mCode);
            String password = text(mPassword);
            // && stops at the first failure, so with both fields empty only the code message
            // appears and no request is sent.
            if (check(!code.isEmpty(), "telbeno_login_err_code")
                    && check(!password.isEmpty(), "telbeno_login_err_password")) {
                start(12);
                mPresent.doFindPwd(phone, code, password);
            }
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        // 12 is the number this page records with start before doFindPwd. Any other result, such
        // as the code request recorded as 11, gets the base handling, which shows the code-sent
        // message because that data is not login data.
        if (requestCode == 12) {
            ToastUtil.show(mCtx, "telbeno_login_pwd_reset");
            mDialog.back();
        } else {
            super.onPresentSuccess(requestCode, data);
        }
    }
}
