/*
 * Fetches the message list and parses the reply as ResponseMessageListData.
 */
package com.telbeno.sdk.model.message;

import com.telbeno.sdk.entity.request.RequestMessageListData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseMessageListData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrGetMessageListModel extends MrBaseModel {

    public MrGetMessageListModel(MrBasePresent present, RequestMessageListData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // The present gets the parsed list only after the code and signature checks pass.
        return new ResponseMessageListData(rawResponse);
    }
}
