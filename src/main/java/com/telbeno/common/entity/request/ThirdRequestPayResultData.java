/*
 * Reports a channel's pay result to the server together with the order number. The raw result
 * comes in through the constructor, but cno does not; the caller must set it through
 * getThirdPayInfo().setCno before params are built, or cno is sent as null.
 */
package com.telbeno.common.entity.request;

import android.content.Context;

import com.telbeno.common.config.MrThirdConstants;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 第三方支付结果通知：渠道的支付结果 + 订单号（由 CommonMrSdk 填入）
 */
public class ThirdRequestPayResultData extends RequestData {
    private final String payResult;
    /**
     * Created with the request and only ever filled through its setter, so the same holder is read
     * when params are built.
     */
    private final ThirdPayInfo thirdPayInfo = new ThirdPayInfo();

    public ThirdRequestPayResultData(Context context, String payResult) {
        super(context);
        this.payResult = payResult;
    }

    public ThirdPayInfo getThirdPayInfo() {
        return thirdPayInfo;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestMap = super.buildRequestParams();
        requestMap.put("cno", thirdPayInfo.cno);
        requestMap.put("pay_result", payResult);
        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        return MrThirdConstants.PAY_RESPONSE_URL;
    }

    /**
     * Only a setter is offered; the outer class reads cno directly, which Java allows for a nested
     * class's private field.
     */
    public static class ThirdPayInfo {
        private String cno;

        public void setCno(String cno) {
            this.cno = cno;
        }
    }
}
