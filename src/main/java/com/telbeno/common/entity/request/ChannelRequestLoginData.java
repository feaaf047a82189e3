/*
 * Sends a channel's login payload to the channel login URL as a single opaque string under
 * channel_data, added to the base RequestData params. The answer is parsed by MrThirdLoginModel,
 * which accepts any RequestData.
 */
package com.telbeno.common.entity.request;

import android.content.Context;

import com.telbeno.common.config.MrThirdConstants;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 渠道登录：原样发送渠道给出的登录数据
 */
public class ChannelRequestLoginData extends RequestData {
    private final String data;

    public ChannelRequestLoginData(Context context, String data) {
        super(context);
        this.data = data;
    }

    @Override
    public String getRequestUrl() {
        return MrThirdConstants.CHANNEL_LOGIN_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("channel_data", data);
        return params;
    }
}
