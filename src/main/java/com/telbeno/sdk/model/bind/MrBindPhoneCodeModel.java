/*
 * Requests a code for phone binding; the reply is parsed as the generic ResponseCommonData, with
 * success judged by code and signature alone.
 */
package com.telbeno.sdk.model.bind;

import com.telbeno.sdk.entity.request.RequestBindPhoneCodeData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseCommonData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrBindPhoneCodeModel extends MrBaseModel {

    public MrBindPhoneCodeModel(MrBasePresent present, RequestBindPhoneCodeData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // No data beyond the common fields is read for this request.
        return new ResponseCommonData(rawResponse);
    }
}
