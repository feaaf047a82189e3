/*
 * Requests a verification code for a phone number. It sends the phone and the purpose taken from
 * the Type enum to the code URL.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

import java.util.Locale;

/**
 * 向手机号发送验证码
 */
public class RequestCodeData extends RequestData {

    /**
     * 验证码用途，发送为小写名字："login"、"register"、"pwd"、"bind"
     */
    public enum Type {
        LOGIN, REGISTER, PWD, BIND
    }

    private final String phone;
    private final Type type;

    public RequestCodeData(Context context, String phone, Type type) {
        super(context);
        this.phone = phone;
        this.type = type;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.CODE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("phone", phone);
        // Locale.ROOT keeps the lowercasing independent of the device locale, so REGISTER always
        // becomes "register". A null type throws here.
        params.put("type", type.name().toLowerCase(Locale.ROOT));
        return params;
    }
}
