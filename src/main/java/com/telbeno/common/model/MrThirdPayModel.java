/*
 * Places a third-party order and parses the answer as ThirdResponsePayData, which
 * MrThirdPayPresent casts back before paying through the channel; unlike the login and notice
 * models, it is built without a Context.
 */
package com.telbeno.common.model;

import com.telbeno.common.entity.response.ThirdResponsePayData;
import com.telbeno.common.present.pay.MrThirdPayPresent;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;

/**
 * 第三方下单（ThirdRequestPayData / ThirdRequestPayNoProductData）
 */
public class MrThirdPayModel extends MrBaseModel {

    public MrThirdPayModel(MrThirdPayPresent present, RequestData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ThirdResponsePayData(rawResponse);
    }
}
