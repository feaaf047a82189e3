/*
 * Sends an error report to the server in the background, using the application context.
 */
package com.telbeno.sdk.handler;

import android.content.Context;

import com.telbeno.MrAdApplication;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestErrorData;
import com.telbeno.sdk.model.MrReportModel;

/**
 * 把错误上报到服务端
 */
public class ErrorCatchHandler {
    private static final ErrorCatchHandler INSTANCE = new ErrorCatchHandler();

    public static ErrorCatchHandler getInstance() {
        return INSTANCE;
    }

    public void postService(MrError error, String tag) {
        Context context = MrAdApplication.getInstance();
        // Without an application instance or an error, nothing is sent.
        if (context == null || error == null) {
            return;
        }
        // Built with a null present, so MrReportModel parks it for resending on a network failure
        // and no result comes back.
        new MrReportModel(context, null, new RequestErrorData(context, error, tag)).executeTask();
    }
}
