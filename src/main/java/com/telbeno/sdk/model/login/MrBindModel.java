/*
 * Sends a bind request and parses the reply as ResponseBindData, shared with MrBindPhoneModel.
 */
package com.telbeno.sdk.model.login;

import com.telbeno.sdk.entity.request.RequestBindData;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

/**
 * 绑定手机号
 */
public class MrBindModel extends MrBaseModel {

    public MrBindModel(MrBasePresent present, RequestBindData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // The present gets this object only once deliver's code and signature checks pass.
        return new ResponseBindData(rawResponse);
    }
}
