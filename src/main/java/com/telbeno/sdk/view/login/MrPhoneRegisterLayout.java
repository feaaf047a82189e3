/*
 * Registers an account by phone. A valid phone is required for both buttons. Get-code requests a
 * registration code as task 21, and submit sends phone, password and code as task 22 through
 * MrPhoneRegisterPresent. All result handling is the base class's: login data from the register
 * call ends the dialog, and other data shows the code-sent message.
 */
package com.telbeno.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.present.login.MrPhoneRegisterPresent;

/**
 * 手机号注册：先取注册验证码，再用手机号、密码、验证码注册（注册即登录）
 */
public class MrPhoneRegisterLayout extends MrLoginBaseLayout<MrPhoneRegisterPresent> {
    private EditText mPhone;
    private EditText mCode;
    private EditText mPassword;
    private View mGetCode;
    private View mRegister;

    public MrPhoneRegisterLayout(Activity act, MrLoginDialog dialog) {
        super(act, dialog, "telbeno_login_phone_register", new MrPhoneRegisterPresent(act));
    }

    @Override
    protected void findViews() {
        mPhone = (EditText) find("login_phone");
        mCode = (EditText) find("login_code");
        mPassword = (EditText) find("login_password");
        mGetCode = click("login_get_code");
        mRegister = click("login_submit");
    }

    @Override
    protected void onAction(View v) {
        String phone = text(mPhone);
        if (!checkPhone(phone)) {
            return;
        }
        if (v == mGetCode) {
            start(21);
            mPresent.doRequireCode(phone);
        } else if (v == mRegister) {
            String code = text(mCode);
            String password = text(mPassword);
            // Code is checked before password, and && stops at the first empty one, so only one
            // message shows.
            if (check(!code.isEmpty(), "telbeno_login_err_code")
                    && check(!password.isEmpty(), "telbeno_login_err_password")) {
                start(22);
                // The present takes password before code, the reverse of the order doFindPwd takes
                // them on the reset page.
                mPresent.doRegister(phone, password, code);
            }
        }
    }
}
