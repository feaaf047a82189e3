/*
 * Sends the notice-hiding report with MrReportModel's parsing and resend handling.
 */
package com.telbeno.sdk.model.message;

import com.telbeno.sdk.entity.request.RequestHideNoticeData;
import com.telbeno.sdk.model.MrReportModel;
import com.telbeno.sdk.present.MrBasePresent;

/**
 * 上报“公告不再显示”，通常不带 present
 */
public class MrHideNoticeModel extends MrReportModel {

    public MrHideNoticeModel(MrBasePresent present, RequestHideNoticeData request) {
        // The context comes from the request; with no present, a network failure is parked for
        // resending.
        super(request.getContext(), present, request);
    }
}
