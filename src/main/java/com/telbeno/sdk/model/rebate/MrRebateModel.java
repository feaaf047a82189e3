/*
 * Model for the rebate request: it forwards the present and RequestRebateData to MrBaseModel and
 * only picks the response type, wrapping the raw reply in a ResponseRebateData.
 */
package com.telbeno.sdk.model.rebate;

import com.telbeno.sdk.entity.request.RequestRebateData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseRebateData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrRebateModel extends MrBaseModel {

    public MrRebateModel(MrBasePresent present, RequestRebateData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseRebateData(rawResponse);
    }
}
