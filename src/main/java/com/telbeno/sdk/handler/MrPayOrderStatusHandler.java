/*
 * Checks each locally stored order with the server and reports payments once confirmed. work reads
 * all order numbers from MrPayOrderDBHandler and sends one status request per order; status 1
 * deletes the row and passes the amount to the callback from setMrCallback, while other statuses
 * keep the row for the next work call. The singleton holds the application context and one shared
 * callback.
 */
package com.telbeno.sdk.handler;

import android.content.Context;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestOrderStatusData;
import com.telbeno.sdk.entity.response.ResponseOrderStatusData;
import com.telbeno.sdk.model.pay.MrPayOrderStatusModel;
import com.telbeno.sdk.present.MrCallbackPresent;

/**
 * 查询本地保存的订单：已支付的回调支付金额并从表中删除，未支付的保留到下次查询
 */
public class MrPayOrderStatusHandler {
    private static MrPayOrderStatusHandler sInstance;
    private final Context mCtx;
    private MrCallback<Integer> mCallback;

    private MrPayOrderStatusHandler(Context context) {
        // The application context keeps the singleton from holding the Activity that first asked
        // for it.
        mCtx = context.getApplicationContext();
    }

    public static synchronized MrPayOrderStatusHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MrPayOrderStatusHandler(context);
        }
        return sInstance;
    }

    public void setMrCallback(MrCallback<Integer> callback) {
        mCallback = callback;
    }

    public void work() {
        final MrPayOrderDBHandler db = new MrPayOrderDBHandler(mCtx);
        // All requests start at once and return independently, so the callback may fire once per
        // order; an empty table sends nothing and never calls it.
        for (final String cno : db.queryPayOrders()) {
            MrCallbackPresent<ResponseOrderStatusData> present = new MrCallbackPresent<>(new MrCallback<ResponseOrderStatusData>() {
                @Override
                public void onSuccess(ResponseOrderStatusData data) {
                    // Only status 1 counts as paid; any other status is silent and keeps the row.
                    if (data.getStatus() == 1) {
                        db.deletePayOrder(cno);
                        // mCallback is read when the reply arrives, so a callback set after work
                        // started still receives it.
                        if (mCallback != null) {
                            mCallback.onSuccess(data.getAmount());
                        }
                    }
                }

                @Override
                public void onFail(MrError error) {
                    // Each failing order reports its own error and keeps its row for a later work
                    // call.
                    if (mCallback != null) {
                        mCallback.onFail(error);
                    }
                }
            });
            new MrPayOrderStatusModel(present, new RequestOrderStatusData(mCtx, cno)).executeTask();
        }
    }
}
