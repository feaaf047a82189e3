/*
 * Model for the RequestRealnameData request: MrBaseModel receives the present and request
 * unchanged, and parseResponse wraps the raw reply text in a ResponseRealnameData.
 */
package com.telbeno.sdk.model.realname;

import com.telbeno.sdk.entity.request.RequestRealnameData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseRealnameData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrRealnameModel extends MrBaseModel {

    public MrRealnameModel(MrBasePresent present, RequestRealnameData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseRealnameData(rawResponse);
    }
}
