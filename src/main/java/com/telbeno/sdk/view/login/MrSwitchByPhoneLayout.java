/*
 * Switches to the account bound to a phone number. The page registers only the submit button, so
 * every click reaching onAction is treated as submit. A valid phone plus a non-empty password
 * sends doSwitch as task 1.
 */
package com.telbeno.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.present.login.MrSwitchByPhonePresent;

/**
 * 用手机号 + 密码切换到该手机号的账号
 */
public class MrSwitchByPhoneLayout extends MrLoginBaseLayout<MrSwitchByPhonePresent> {
    private EditText mPhone;
    private EditText mPassword;

    public MrSwitchByPhoneLayout(Activity act, MrLoginDialog dialog) {
        super(act, dialog, "telbeno_login_switch", new MrSwitchByPhonePresent(act));
    }

    @Override
    protected void findViews() {
        mPhone = (EditText) find("login_phone");
        mPassword = (EditText) find("login_password");
        click("login_submit");
    }

    @Override
    protected void onAction(View v) {
        String phone = text(mPhone);
        String password = text(mPassword);
        // The phone check runs first and && stops there, so only one message shows at a time; a
        // login result then ends the dialog through the base class.
        if (checkPhone(phone) && check(!password.isEmpty(), "telbeno_login_err_password")) {
            start(1);
            mPresent.doSwitch(phone, password);
        }
    }
}
