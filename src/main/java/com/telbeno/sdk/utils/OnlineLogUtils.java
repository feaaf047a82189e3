/*
 * Posts a repeating report on the main looper. Each run sends the stored user id with the
 * 60-second period and schedules itself again. Start first cancels any earlier loop, so only one
 * runs at a time.
 */
package com.telbeno.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telbeno.sdk.entity.request.RequestOnlineData;
import com.telbeno.sdk.model.MrReportModel;

/**
 * 登录后每 60 秒上报一次在线时长
 */
public class OnlineLogUtils {
    private static final long PERIOD_SECONDS = 60;
    private static Handler sHandler;
    private static Runnable sTask;

    public static void startPollingService(Context context) {
        stopPollingService(context);
        // Holding the application context keeps the runnable from retaining an Activity.
        final Context ctx = context.getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
        sTask = new Runnable() {
            @Override
            public void run() {
                String uid = SharedPreferenceUtil.getUserId(ctx);
                new MrReportModel(ctx, null, new RequestOnlineData(ctx, uid, PERIOD_SECONDS)).executeTask();
                sHandler.postDelayed(this, PERIOD_SECONDS * 1000);
            }
        };
        // The first report comes one full period after start, not immediately.
        sHandler.postDelayed(sTask, PERIOD_SECONDS * 1000);
    }

    public static void stopPollingService(Context context) {
        // Calling stop before any start does nothing, and clearing both fields makes repeated
        // stops harmless.
        if (sHandler != null) {
            sHandler.removeCallbacks(sTask);
            sHandler = null;
            sTask = null;
        }
    }
}
