/*
 * Sends the channel pay-result report and parses the answer as ResponseCommonData, the plain
 * answer type used when only success or failure matters. MrThirdPayResultPresent only logs that
 * outcome.
 */
package com.telbeno.common.model;

import com.telbeno.common.entity.request.ThirdRequestPayResultData;
import com.telbeno.common.present.pay.MrThirdPayResultPresent;
import com.telbeno.sdk.entity.response.ResponseCommonData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;

public class MrThirdPayResultModel extends MrBaseModel {

    public MrThirdPayResultModel(MrThirdPayResultPresent present, ThirdRequestPayResultData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseCommonData(rawResponse);
    }
}
