/*
 * Asks the server whether an order's ad-payment report was made and hands back only the report
 * status. The request carries the order, goods and role details; MrPayAdReportModel parses the
 * reply and passes it through MrCallbackPresent to an inner callback, which unwraps it for the
 * caller's Integer callback.
 */
package com.telbeno.sdk.handler;

import android.content.Context;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestPayAdReportData;
import com.telbeno.sdk.entity.response.ResponsePayAdReportData;
import com.telbeno.sdk.model.pay.MrPayAdReportModel;
import com.telbeno.sdk.present.MrCallbackPresent;

/**
 * 查询订单的广告支付上报状态，回调 report_status（1 已上报 / 0 未上报）
 */
public class MrPayAdCallbackHandler {
    private static final MrPayAdCallbackHandler INSTANCE = new MrPayAdCallbackHandler();

    public static MrPayAdCallbackHandler getInstance() {
        return INSTANCE;
    }

    public void queryPayAdReportStatus(Context context, final MrCallback<Integer> callback, String orderNo, String goodsId,
                                       String goodsName, String price, String roleId, String serverId, String channel,
                                       String paramExtra) {
        RequestPayAdReportData request = new RequestPayAdReportData(context, orderNo, goodsId, goodsName, price, roleId,
                serverId, channel, paramExtra);
        // The inner callback adapts the typed reply to the caller's callback; whatever error it
        // receives is passed on unchanged.
        new MrPayAdReportModel(new MrCallbackPresent<>(new MrCallback<ResponsePayAdReportData>() {
            @Override
            public void onSuccess(ResponsePayAdReportData data) {
                // Only the report status leaves this handler; the rest of the reply is dropped.
                callback.onSuccess(data.getReportStatus());
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        }), request).executeTask();
    }
}
