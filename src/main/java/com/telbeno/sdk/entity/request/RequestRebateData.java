/*
 * Fetches the rebate task list for one account from the rebate URL. It adds only the
 * caller-supplied uid to the base parameters and sends nothing else.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 返利任务列表
 */
public class RequestRebateData extends RequestData {
    private final String uid;

    public RequestRebateData(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.REBATE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("uid", uid);
        return params;
    }
}
