/*
 * Resets a password; the reply is the generic ResponseCommonData, so success means only that the
 * code and signature checks passed.
 */
package com.telbeno.sdk.model.login;

import com.telbeno.sdk.entity.request.RequestPwdData;
import com.telbeno.sdk.entity.response.ResponseCommonData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

/**
 * 找回（重设）密码
 */
public class MrPwdModel extends MrBaseModel {

    public MrPwdModel(MrBasePresent present, RequestPwdData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // No fields beyond the common ones are read.
        return new ResponseCommonData(rawResponse);
    }
}
