/*
 * Fetches the number for one-tap login and parses the reply as SYResponseGetPhoneData.
 */
package com.telbeno.sdk.model.login;

import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.SYResponseGetPhoneData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

/**
 * 一键登录取号
 */
public class MrGetPhoneModel extends MrBaseModel {

    public MrGetPhoneModel(MrBasePresent present, RequestData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new SYResponseGetPhoneData(rawResponse);
    }

    /**
     * 成功码是 200000 而不是 200：每个应答都交给 present，由它自己判断返回码并提示其余应答
     */
    @Override
    protected boolean isSuccess(ResponseData response) {
        // The signature check still applies, so a reply with any code reaches onSuccess only if
        // validateSign passes.
        return true;
    }
}
