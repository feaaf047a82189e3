/*
 * Handles the answer to a channel pay-result report by only logging success or failure; nothing
 * reaches the game either way.
 */
package com.telbeno.common.present.pay;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.MrNoViewPresent;
import com.telbeno.sdk.utils.MrLogger;

/**
 * 第三方支付结果通知：只记录日志
 */
public class MrThirdPayResultPresent extends MrNoViewPresent {

    @Override
    public void onModelSuccess(ResponseData response) {
        MrLogger.d("third pay result reported");
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("third pay result report fail: " + error);
    }
}
