/*
 * Sends report requests, parses each reply as the generic ResponseCommonData, and parks network
 * failures for resending.
 */
package com.telbeno.sdk.model;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.entity.response.ResponseCommonData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.MrBasePresent;

/**
 * 上报类请求（角色、错误、登出等），通常不带 present；未送达时由 reSendFailHttpRequest 重发
 */
public class MrReportModel extends MrBaseModel {

    public MrReportModel(Context ctx, MrBasePresent present, RequestData request) {
        super(ctx, present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseCommonData(rawResponse);
    }

    @Override
    protected void onFail(MrError error) {
        // Only tasks without a present that fail with the NETWORK_ERROR instance are parked; a
        // server error code or bad signature is not retried, and a caller with a present handles
        // its own failure.
        if (mPresent == null && error == MrConstants.NETWORK_ERROR) {
            keepForResend();
        }
        super.onFail(error);
    }
}
