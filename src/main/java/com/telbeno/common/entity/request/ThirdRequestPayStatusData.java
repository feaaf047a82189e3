/*
 * Asks which payment route an order should take, sending its productid, uid and serverid to the
 * pay-status URL. MrThirdPayStatusModel parses the answer as ThirdResponsePayStatusData, and
 * MrThirdPayStatusPresent passes the status on to CommonMrSdk.payByStatus.
 */
package com.telbeno.common.entity.request;

import android.content.Context;

import com.telbeno.common.config.MrThirdConstants;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 查询游戏的支付方式（paystatus）
 */
public class ThirdRequestPayStatusData extends RequestData {
    private final String productid;
    private final String uid;
    private final String serverid;

    /**
     * mrPayEntity must be non-null; its three values are copied here, so changes made to the
     * entity later are not sent.
     */
    public ThirdRequestPayStatusData(Context context, MrPayEntity mrPayEntity) {
        super(context);
        this.productid = mrPayEntity.getProductid();
        this.uid = mrPayEntity.getUid();
        this.serverid = mrPayEntity.getServerid();
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestMap = super.buildRequestParams();
        requestMap.put("productid", productid);
        requestMap.put("uid", uid);
        requestMap.put("serverid", serverid);
        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        return MrThirdConstants.PAY_STATUS_URL;
    }
}
