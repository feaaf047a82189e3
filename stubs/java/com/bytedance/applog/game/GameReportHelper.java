// Stand-in for the ByteDance AppLog SDK: game events, logged under tag "AppLog".
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    /**
     * Unlike the SDK, these events are only logged and never reported.
     */
    public static void onEventRegister(String method, boolean success) {
        Log.d("AppLog", "onEventRegister " + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.d("AppLog", "onEventPurchase type=" + type + " name=" + name + " id=" + id + " num=" + num
                + " channel=" + channel + " currency=" + currency + " success=" + success + " amount=" + amount);
    }
}
