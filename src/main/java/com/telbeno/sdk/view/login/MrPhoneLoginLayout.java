/*
 * Logs in with a phone number and a login code. Both buttons need a valid phone. Get-code asks
 * MrLoginPresent for a code as task 4. Submit calls freeLogin as task 3, the same number the main
 * page's one-tap login records for freeLogin.
 */
package com.telbeno.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.present.login.MrLoginPresent;

/**
 * 手机号 + 登录验证码登录
 */
public class MrPhoneLoginLayout extends MrLoginBaseLayout<MrLoginPresent> {
    private EditText mPhone;
    private EditText mCode;
    private View mGetCode;
    private View mLogin;

    public MrPhoneLoginLayout(Activity act, MrLoginDialog dialog) {
        super(act, dialog, "telbeno_login_phone", new MrLoginPresent(act));
    }

    @Override
    protected void findViews() {
        mPhone = (EditText) find("login_phone");
        mCode = (EditText) find("login_code");
        mGetCode = click("login_get_code");
        mLogin = click("login_submit");
    }

    @Override
    protected void onAction(View v) {
        String phone = text(mPhone);
        // The check comes before looking at the button, so even a get-code tap shows the phone
        // message first.
        if (!checkPhone(phone)) {
            return;
        }
        if (v == mGetCode) {
            start(4);
            mPresent.doRequireCode(phone);
        } else if (v == mLogin) {
            String code = text(mCode);
            // With a valid phone, an empty code is refused here without sending anything.
            if (check(!code.isEmpty(), "telbeno_login_err_code")) {
                start(3);
                mPresent.freeLogin(phone, code);
            }
        }
    }
}
