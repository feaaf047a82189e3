/*
 * Sends an order's payment details to the pay-ad-report URL. These are the order number, goods id
 * and name, price, role and server ids, channel and an extra parameter, each under a snake_case
 * key.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 查询订单的广告支付上报状态
 */
public class RequestPayAdReportData extends RequestData {
    /**
     * All eight values are held as strings and sent unchanged, so formatting such as the price
     * text is the caller's job.
     */
    private final String orderNo, goodsId, goodsName, price, roleId, serverId, channel, paramExtra;

    public RequestPayAdReportData(Context context, String orderNo, String goodsId, String goodsName, String price,
                                  String roleId, String serverId, String channel, String paramExtra) {
        super(context);
        this.orderNo = orderNo;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.price = price;
        this.roleId = roleId;
        this.serverId = serverId;
        this.channel = channel;
        this.paramExtra = paramExtra;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.PAY_AD_REPORT_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("order_no", orderNo);
        params.put("goods_id", goodsId);
        params.put("goods_name", goodsName);
        params.put("price", price);
        params.put("role_id", roleId);
        params.put("server_id", serverId);
        params.put("channel", channel);
        // paramExtra is forwarded as given under param_extra, with no encoding applied here.
        params.put("param_extra", paramExtra);
        return params;
    }
}
