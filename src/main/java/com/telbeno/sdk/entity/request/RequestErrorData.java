/*
 * Reports an MrError to the error URL, sending its code as a decimal string, its message and the
 * tag naming the failing step.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 错误上报，tag 表示出错的环节（login、init、pay...）
 */
public class RequestErrorData extends RequestData {
    private final MrError error;
    private final String tag;

    public RequestErrorData(Context context, MrError error, String tag) {
        super(context);
        this.error = error;
        this.tag = tag;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.ERROR_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // The error is only dereferenced here. A null error passes the constructor and fails only
        // when the params are built.
        params.put("err_code", String.valueOf(error.getCode()));
        params.put("err_msg", error.getMsg());
        params.put("tag", tag);
        return params;
    }
}
