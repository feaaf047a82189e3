/*
 * Model for the item-query request: the present and RequestQueryItemData go to MrBaseModel
 * unchanged, and parseResponse wraps the raw response string in a ResponseQueryItemData.
 */
package com.telbeno.sdk.model.pay;

import com.telbeno.sdk.entity.request.RequestQueryItemData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseQueryItemData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrPayQueryItemModel extends MrBaseModel {

    public MrPayQueryItemModel(MrBasePresent present, RequestQueryItemData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseQueryItemData(rawResponse);
    }
}
