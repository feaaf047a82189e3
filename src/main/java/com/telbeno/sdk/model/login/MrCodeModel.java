/*
 * Requests a verification code; the reply is the generic ResponseCommonData, so success is judged
 * by code and signature alone.
 */
package com.telbeno.sdk.model.login;

import com.telbeno.sdk.entity.request.RequestCodeData;
import com.telbeno.sdk.entity.response.ResponseCommonData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

/**
 * 发送验证码
 */
public class MrCodeModel extends MrBaseModel {

    public MrCodeModel(MrBasePresent present, RequestCodeData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // No reply fields beyond the common ones are needed here.
        return new ResponseCommonData(rawResponse);
    }
}
