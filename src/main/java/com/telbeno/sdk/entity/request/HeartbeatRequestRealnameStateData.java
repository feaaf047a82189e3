/*
 * Request for an account's real-name state. It targets REALNAME_STATE_URL and adds the uid, token
 * and game id to the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 查询账号的实名状态（登录后与心跳时）
 */
public class HeartbeatRequestRealnameStateData extends RequestData {
    private final String uid;
    private final String token;
    private final String gameId;

    public HeartbeatRequestRealnameStateData(Context context, String uid, String token, String gameId) {
        super(context);
        this.uid = uid;
        this.token = token;
        this.gameId = gameId;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.REALNAME_STATE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        // Base parameters come first. The values are fixed at construction, so each query needs a
        // new object, which is what MrSDK's heartbeat creates.
        MrRequestMap params = super.buildRequestParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("gameid", gameId);
        return params;
    }
}
