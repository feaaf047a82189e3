/*
 * Sends login or registration requests and parses each reply as ResponseLoginData.
 */
package com.telbeno.sdk.model.login;

import android.content.Context;

import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

/**
 * 账号、游客、免密登录与注册
 */
public class MrLoginModel extends MrBaseModel {

    public MrLoginModel(Context ctx, MrBasePresent present, RequestData request) {
        // The context is passed in separately rather than taken from the request, unlike most
        // models here.
        super(ctx, present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseLoginData(rawResponse);
    }
}
