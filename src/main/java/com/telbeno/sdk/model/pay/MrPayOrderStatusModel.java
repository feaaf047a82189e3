/*
 * Asks for one order's payment status and parses it as ResponseOrderStatusData;
 * MrPayOrderStatusHandler runs one per stored order.
 */
package com.telbeno.sdk.model.pay;

import com.telbeno.sdk.entity.request.RequestOrderStatusData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseOrderStatusData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrPayOrderStatusModel extends MrBaseModel {

    public MrPayOrderStatusModel(MrBasePresent present, RequestOrderStatusData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // Only replies that pass the code and signature checks reach the handler's status test.
        return new ResponseOrderStatusData(rawResponse);
    }
}
