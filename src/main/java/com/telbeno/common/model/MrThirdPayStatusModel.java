/*
 * Sends the pay-status query with a Context and parses the answer as ThirdResponsePayStatusData,
 * the type MrThirdPayStatusPresent casts to when it reads paystatus.
 */
package com.telbeno.common.model;

import android.content.Context;

import com.telbeno.common.entity.request.ThirdRequestPayStatusData;
import com.telbeno.common.entity.response.ThirdResponsePayStatusData;
import com.telbeno.common.present.pay.MrThirdPayStatusPresent;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;

public class MrThirdPayStatusModel extends MrBaseModel {

    public MrThirdPayStatusModel(Context context, MrThirdPayStatusPresent present, ThirdRequestPayStatusData request) {
        super(context, present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ThirdResponsePayStatusData(rawResponse);
    }
}
