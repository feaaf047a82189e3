/*
 * Account-registration page built on the shared login base. It binds the username and password
 * fields plus two clickable views, validates input before calling the presenter, and switches to
 * the phone-registration page on request.
 */
package com.telbeno.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.present.login.MrAccountRegisterPresent;

/**
 * 账号注册（注册即登录），可转到手机号注册
 */
public class MrAccountRegisterLayout extends MrLoginBaseLayout<MrAccountRegisterPresent> {
    private EditText mUsername;
    private EditText mPassword;
    private View mRegister;
    private View mPhoneRegister;

    public MrAccountRegisterLayout(Activity act, MrLoginDialog dialog) {
        super(act, dialog, "telbeno_login_register", new MrAccountRegisterPresent(act));
    }

    @Override
    protected void findViews() {
        mUsername = (EditText) find("login_username");
        mPassword = (EditText) find("login_password");
        mRegister = click("login_submit");
        mPhoneRegister = click("login_phone_register");
    }

    @Override
    protected void onAction(View v) {
        if (v == mRegister) {
            String username = text(mUsername);
            String password = text(mPassword);
            // && stops at the first failed check, so an empty username is reported before the
            // password is examined. The request starts, tagged with code 1, only when both are
            // non-empty.
            if (check(!username.isEmpty(), "telbeno_login_err_username")
                    && check(!password.isEmpty(), "telbeno_login_err_password")) {
                start(1);
                mPresent.register(username, password);
            }
        } else if (v == mPhoneRegister) {
            mDialog.showPage(new MrPhoneRegisterLayout(mAct, mDialog));
        }
    }
}
