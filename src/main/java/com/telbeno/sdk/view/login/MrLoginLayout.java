/*
 * Builds the login dialog's main page. The username field is prefilled from saved preferences. The
 * account, guest and one-tap buttons start login requests on MrLoginPresent after recording task
 * numbers 1, 2 and 3. The other buttons open the phone-login, register, reset and terms pages
 * through the dialog. Successful logins end the dialog through the base class's handling of login
 * data.
 */
package com.telbeno.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.entity.request.RequestGetPhoneData;
import com.telbeno.sdk.present.login.MrGetphonePresent;
import com.telbeno.sdk.present.login.MrLoginPresent;
import com.telbeno.sdk.utils.SharedPreferenceUtil;

/**
 * 登录主页：账号密码登录、游客登录、一键登录，以及进入手机号登录、注册、找回密码、用户协议的入口
 */
public class MrLoginLayout extends MrLoginBaseLayout<MrLoginPresent> {
    private EditText mUsername;
    private EditText mPassword;
    private View mLogin;
    private View mGuest;
    private View mOneTap;
    private View mPhoneLogin;
    private View mRegister;
    private View mForget;
    private View mTerms;

    public MrLoginLayout(Activity act, MrLoginDialog dialog) {
        super(act, dialog, "telbeno_login_account", new MrLoginPresent(act));
    }

    @Override
    protected void findViews() {
        mUsername = (EditText) find("login_username");
        mPassword = (EditText) find("login_password");
        // Prefill happens once per page instance, because findViews runs only on first inflation;
        // the test expects the last logged-in name to reappear after logout.
        mUsername.setText(SharedPreferenceUtil.getUsername(mCtx));
        mLogin = click("login_submit");
        mGuest = click("login_guest");
        mOneTap = click("login_one_tap");
        mPhoneLogin = click("login_phone_login");
        mRegister = click("login_register");
        mForget = click("login_forget");
        mTerms = click("login_terms");
    }

    @Override
    protected void onAction(View v) {
        if (v == mLogin) {
            String username = text(mUsername);
            String password = text(mPassword);
            // Validation is local: an empty field shows its message without any request, and only
            // the first failing field is reported.
            if (check(!username.isEmpty(), "telbeno_login_err_username")
                    && check(!password.isEmpty(), "telbeno_login_err_password")) {
                start(1);
                mPresent.login(username, password);
            }
        } else if (v == mGuest) {
            // Guest login needs no input, so it only records its task and calls the present.
            start(2);
            mPresent.guestLogin();
        } else if (v == mOneTap) {
            // 取到本机号码后由 MrGetphonePresent 调用 mPresent.freeLogin，结果回到本页
            start(3);
            new MrGetphonePresent(mCtx, mPresent, new RequestGetPhoneData(mCtx)).getPhone();
        } else if (v == mPhoneLogin) {
            // Each tap builds a fresh page, so a reopened page starts blank; input is kept only
            // while the same instance is reused.
            mDialog.showPage(new MrPhoneLoginLayout(mAct, mDialog));
        } else if (v == mRegister) {
            mDialog.showPage(new MrAccountRegisterLayout(mAct, mDialog));
        } else if (v == mForget) {
            mDialog.showPage(new MrFindPwdLayout(mAct, mDialog));
        } else if (v == mTerms) {
            mDialog.showPage(new MrTermsLayout(mAct, mDialog));
        }
    }
}
