/*
 * Runs third-party and channel login requests, accepting any RequestData, and parses the answer as
 * ResponseLoginData, so MrThirdLoginPresent hands the channel layer the same type a normal login
 * gives.
 */
package com.telbeno.common.model;

import android.content.Context;

import com.telbeno.common.present.login.MrThirdLoginPresent;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.model.MrBaseModel;

/**
 * 第三方 / 渠道登录
 */
public class MrThirdLoginModel extends MrBaseModel {

    public MrThirdLoginModel(Context ctx, MrThirdLoginPresent present, RequestData request) {
        super(ctx, present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseLoginData(rawResponse);
    }
}
