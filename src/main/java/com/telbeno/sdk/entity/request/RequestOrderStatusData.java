/*
 * Asks the order-status URL whether one order has been paid. The order is identified by the order
 * number cno supplied by the caller.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 查询订单的支付状态
 */
public class RequestOrderStatusData extends RequestData {
    private final String cno;

    public RequestOrderStatusData(Context context, String cno) {
        super(context);
        this.cno = cno;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.ORDER_STATUS_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // This is the same key name, "cno", that ResponsePlaceOrderData reads the order number
        // from.
        params.put("cno", cno);
        return params;
    }
}
