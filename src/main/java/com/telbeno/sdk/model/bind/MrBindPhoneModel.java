/*
 * Submits a phone-binding request and parses the reply as ResponseBindData, the same type
 * MrBindModel uses.
 */
package com.telbeno.sdk.model.bind;

import com.telbeno.sdk.entity.request.RequestBindPhoneData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrBindPhoneModel extends MrBaseModel {

    public MrBindPhoneModel(MrBasePresent present, RequestBindPhoneData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // The present receives it only after the code and signature checks pass.
        return new ResponseBindData(rawResponse);
    }
}
