/*
 * Writes debug and error lines under one fixed tag; String.valueOf turns a null message into
 * "null", since Log rejects a null message.
 */
package com.telbeno.sdk.utils;

import android.util.Log;

public class MrLogger {
    private static final String TAG = "TelbenoSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
