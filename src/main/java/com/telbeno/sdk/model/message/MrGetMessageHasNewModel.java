/*
 * Asks whether unread messages exist and parses the reply as ResponseMessageHasNewData.
 */
package com.telbeno.sdk.model.message;

import com.telbeno.sdk.entity.request.RequestMessageHasNewData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseMessageHasNewData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrGetMessageHasNewModel extends MrBaseModel {

    public MrGetMessageHasNewModel(MrBasePresent present, RequestMessageHasNewData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // The base class checks the code and signature before the present sees the result.
        return new ResponseMessageHasNewData(rawResponse);
    }
}
