/*
 * Phone-binding page built on the shared login base. Both actions first require a phone that
 * passes checkPhone, then either request a code (31) or submit the binding (32). A successful bind
 * result goes to the dialog's success handler, and other results go to the base class.
 */
package com.telbeno.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.login.MrBindPresent;

/**
 * 绑定手机号：先向手机号发绑定验证码，再提交用户名、手机号、密码；结果交给绑定回调
 */
public class MrBindLayout extends MrLoginBaseLayout<MrBindPresent> {
    private EditText mPhone;
    private EditText mUsername;
    private EditText mPassword;
    private View mGetCode;
    private View mBind;

    public MrBindLayout(Activity act, MrLoginDialog dialog) {
        super(act, dialog, "telbeno_login_bind", new MrBindPresent(act));
    }

    @Override
    protected void findViews() {
        mPhone = (EditText) find("login_phone");
        mUsername = (EditText) find("login_username");
        mPassword = (EditText) find("login_password");
        mGetCode = click("login_get_code");
        mBind = click("login_submit");
    }

    @Override
    protected void onAction(View v) {
        // The phone check runs before the tapped button is identified, so an invalid phone blocks
        // both actions.
        String phone = text(mPhone);
        if (!checkPhone(phone)) {
            return;
        }
        if (v == mGetCode) {
            start(31);
            mPresent.doRequireCode(phone);
        } else if (v == mBind) {
            String username = text(mUsername);
            String password = text(mPassword);
            if (check(!username.isEmpty(), "telbeno_login_err_username")
                    && check(!password.isEmpty(), "telbeno_login_err_password")) {
                start(32);
                mPresent.doBind(username, phone, password);
            }
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        // Only 32, the bind submission started above, ends the flow here; 31 and any other code
        // get the base handling.
        if (requestCode == 32) {
            mDialog.success(data);
        } else {
            super.onPresentSuccess(requestCode, data);
        }
    }
}
