/*
 * Submits identity verification to the realname URL, sending the real name, ID number, uid and
 * phone with the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 实名认证：提交真实姓名与身份证号
 */
public class RequestRealnameData extends RequestData {
    private final String idName;
    private final String idNumber;
    private final String uid;
    private final String phone;

    /**
     * The two identity arguments come first and the account arguments after. All four are strings
     * with no format check, so a swapped call still compiles.
     */
    public RequestRealnameData(Context context, String idName, String idNumber, String uid, String phone) {
        super(context);
        this.idName = idName;
        this.idNumber = idNumber;
        this.uid = uid;
        this.phone = phone;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.REALNAME_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("id_name", idName);
        params.put("id_number", idNumber);
        params.put("uid", uid);
        params.put("phone", phone);
        return params;
    }
}
