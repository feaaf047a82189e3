/*
 * Connects a third-party or channel login to the caller's callback with no screen of its own; all
 * result handling comes from MrCallbackPresent.
 */
package com.telbeno.common.present.login;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.present.MrCallbackPresent;

/**
 * 第三方 / 渠道登录的 present：没有界面，把结果交给渠道适配层的回调
 */
public class MrThirdLoginPresent extends MrCallbackPresent<ResponseLoginData> {

    public MrThirdLoginPresent(MrCallback<ResponseLoginData> callback) {
        super(callback);
    }
}
