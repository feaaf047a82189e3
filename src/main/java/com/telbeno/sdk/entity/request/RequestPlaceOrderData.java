/*
 * Places an order at the place-order URL. It copies the order fields from an MrPayEntity into the
 * base parameters and adds the caller's login token.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 下单：订单参数取自 MrPayEntity，token 为当前登录凭证
 */
public class RequestPlaceOrderData extends RequestData {
    /**
     * The entity is kept by reference, so its getters run when the parameters are built and see
     * any change made to it after construction.
     */
    private final MrPayEntity entity;
    private final String token;

    public RequestPlaceOrderData(Context context, MrPayEntity entity, String token) {
        super(context);
        this.entity = entity;
        this.token = token;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.PLACE_ORDER_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("productid", entity.getProductid());
        params.put("uid", entity.getUid());
        params.put("roleid", entity.getRoleid());
        params.put("rolename", entity.getRolename());
        params.put("rolelevel", entity.getRolelevel());
        params.put("serverid", entity.getServerid());
        params.put("servername", entity.getServerName());
        params.put("gamecno", entity.getGamecno());
        params.put("extradata", entity.getExtradata());
        params.put("notifyurl", entity.getNotifyurl());
        // paystatus is turned into text with String.valueOf, while every other entity value is put
        // as returned. The token is sent separately from the entity's uid.
        params.put("paystatus", String.valueOf(entity.getPaystatus()));
        params.put("token", token);
        return params;
    }
}
