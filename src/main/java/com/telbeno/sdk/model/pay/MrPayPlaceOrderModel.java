/*
 * Model for the place-order request: it hands the present and request to MrBaseModel unchanged,
 * and its one override turns the raw response text into a ResponsePlaceOrderData.
 */
package com.telbeno.sdk.model.pay;

import com.telbeno.sdk.entity.request.RequestPlaceOrderData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponsePlaceOrderData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrPayPlaceOrderModel extends MrBaseModel {

    public MrPayPlaceOrderModel(MrBasePresent present, RequestPlaceOrderData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponsePlaceOrderData(rawResponse);
    }
}
