/*
 * Model for the RequestWeChatCodeData query: the Context, present and request go to the
 * three-argument base constructor, and parseResponse wraps the raw reply text in a
 * ResponseWxCodeData.
 */
package com.telbeno.sdk.model.userinfo;

import android.content.Context;

import com.telbeno.sdk.entity.request.RequestWeChatCodeData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseWxCodeData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrQueryWxCodeModel extends MrBaseModel {

    public MrQueryWxCodeModel(Context context, MrBasePresent present, RequestWeChatCodeData request) {
        super(context, present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseWxCodeData(rawResponse);
    }
}
