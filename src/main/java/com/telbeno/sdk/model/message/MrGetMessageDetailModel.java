/*
 * Fetches one message's detail and parses the reply as ResponseMessageDetailData, the type
 * MrTermsModel also uses.
 */
package com.telbeno.sdk.model.message;

import com.telbeno.sdk.entity.request.RequestMessageDetailData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseMessageDetailData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrGetMessageDetailModel extends MrBaseModel {

    public MrGetMessageDetailModel(MrBasePresent present, RequestMessageDetailData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // The present receives it only after the code and signature checks pass.
        return new ResponseMessageDetailData(rawResponse);
    }
}
