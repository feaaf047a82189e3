/*
 * Fetches the user agreement, reusing ResponseMessageDetailData for its reply, the same type
 * MrGetMessageDetailModel uses.
 */
package com.telbeno.sdk.model.login;

import com.telbeno.sdk.entity.request.RequestTermsData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseMessageDetailData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

/**
 * 获取用户协议
 */
public class MrTermsModel extends MrBaseModel {

    public MrTermsModel(MrBasePresent present, RequestTermsData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        // Shared reply type, so the agreement text is read the same way as a message detail.
        return new ResponseMessageDetailData(rawResponse);
    }
}
