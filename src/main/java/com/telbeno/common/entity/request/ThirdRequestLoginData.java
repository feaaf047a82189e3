/*
 * Sends a Tencent login to the third-party login URL with openid, access_token and login_type
 * added to the base params. Because the info object is kept and read only when params are built,
 * the same answer path through MrThirdLoginModel serves this request and the channel request.
 */
package com.telbeno.common.entity.request;

import android.content.Context;

import com.telbeno.common.config.MrThirdConstants;
import com.telbeno.common.entity.pojo.TencentLoginInfo;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 第三方（腾讯）登录，服务端按 openid 对应账号
 */
public class ThirdRequestLoginData extends RequestData {
    private final TencentLoginInfo info;

    public ThirdRequestLoginData(Context context, TencentLoginInfo info) {
        super(context);
        this.info = info;
    }

    @Override
    public String getRequestUrl() {
        return MrThirdConstants.LOGIN_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // info must be non-null; its getters run now, so changes made to it after construction are
        // still sent.
        params.put("openid", info.getOpenid());
        params.put("access_token", info.getAccessToken());
        params.put("login_type", info.getLoginType());
        return params;
    }
}
