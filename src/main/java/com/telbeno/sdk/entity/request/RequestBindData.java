/*
 * Bind request whose uid is read from preferences when the parameters are built; the username,
 * phone and password come from setPhoneBindType.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;
import com.telbeno.sdk.utils.SharedPreferenceUtil;

/**
 * 为当前账号设置用户名、密码并绑定手机号（该手机号需先收到绑定验证码）
 */
public class RequestBindData extends RequestData {
    private String username;
    private String phone;
    private String password;

    public RequestBindData(Context context) {
        super(context);
    }

    /**
     * Must be called before the request is sent; until then the three fields are null.
     */
    public void setPhoneBindType(String username, String phone, String password) {
        this.username = username;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.BIND_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // Read at build time, so it reflects whoever is logged in when the request is sent, not
        // when the object was created.
        params.put("uid", SharedPreferenceUtil.getUserId(mCtx));
        params.put("username", username);
        params.put("phone", phone);
        params.put("password", password);
        return params;
    }
}
