/*
 * Sends the activation request and parses its reply as ResponseActivateData; threading and the
 * code and signature checks come from MrBaseModel.
 */
package com.telbeno.sdk.model.activate;

import com.telbeno.sdk.entity.request.RequestActivateData;
import com.telbeno.sdk.entity.response.ResponseActivateData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrActivateModel extends MrBaseModel {

    public MrActivateModel(MrBasePresent present, RequestActivateData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // The present gets this object only after every check in deliver passes.
        return new ResponseActivateData(rawResponse);
    }
}
