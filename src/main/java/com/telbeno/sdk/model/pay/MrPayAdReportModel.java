/*
 * Queries an order's ad-payment report status; MrPayAdCallbackHandler reads the parsed
 * ResponsePayAdReportData.
 */
package com.telbeno.sdk.model.pay;

import com.telbeno.sdk.entity.request.RequestPayAdReportData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponsePayAdReportData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrPayAdReportModel extends MrBaseModel {

    public MrPayAdReportModel(MrBasePresent present, RequestPayAdReportData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // The present gets it only after the code and signature checks pass.
        return new ResponsePayAdReportData(rawResponse);
    }
}
