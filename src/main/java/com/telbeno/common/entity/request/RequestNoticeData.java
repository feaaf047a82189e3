/*
 * Asks the server for the logged-in user's notice, adding userid to the base params;
 * MrObtainNoticeModel sends it and shows any content it gets back.
 */
package com.telbeno.common.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 登录后获取公告
 */
public class RequestNoticeData extends RequestData {
    private final String userid;

    public RequestNoticeData(Context context, String userid) {
        super(context);
        this.userid = userid;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.NOTICE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("userid", userid);
        return params;
    }
}
