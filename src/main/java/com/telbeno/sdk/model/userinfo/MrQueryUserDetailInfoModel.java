/*
 * Model for the user detail query: it passes the Context, present and request to MrBaseModel's
 * three-argument constructor and parses the raw reply into a ResponseQueryUserInfoData, with no
 * result handling of its own.
 */
package com.telbeno.sdk.model.userinfo;

import android.content.Context;

import com.telbeno.sdk.entity.request.RequestUserDetailInfoData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseQueryUserInfoData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrQueryUserDetailInfoModel extends MrBaseModel {

    public MrQueryUserDetailInfoModel(Context context, MrBasePresent present, RequestUserDetailInfoData request) {
        super(context, present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseQueryUserInfoData(rawResponse);
    }
}
