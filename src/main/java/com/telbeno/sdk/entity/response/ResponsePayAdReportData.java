/*
 * Reads report_status as an int. An absent key gives 0, which matches the not-reported value.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 广告支付上报状态：1 已支付并上报 / 0 未上报
 */
public class ResponsePayAdReportData extends ResponseData {
    private int reportStatus;

    public ResponsePayAdReportData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        reportStatus = data.optInt("report_status");
    }

    public int getReportStatus() {
        return reportStatus;
    }
}
