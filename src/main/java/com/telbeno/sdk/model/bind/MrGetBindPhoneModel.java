/*
 * Fetches the phone number bound to the account and parses the reply as ResponseGetBindPhoneData.
 */
package com.telbeno.sdk.model.bind;

import com.telbeno.sdk.entity.request.RequestGetBindPhoneData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseGetBindPhoneData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrGetBindPhoneModel extends MrBaseModel {

    public MrGetBindPhoneModel(MrBasePresent present, RequestGetBindPhoneData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // The base class checks the code and signature before the present sees this object.
        return new ResponseGetBindPhoneData(rawResponse);
    }
}
