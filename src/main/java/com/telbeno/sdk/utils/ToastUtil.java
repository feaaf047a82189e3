/*
 * Shows short toasts, either from a string resource looked up by name (show) or from literal text
 * (showRawMsg).
 */
package com.telbeno.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * @param resName 字符串资源名
     */
    public static void show(Context context, String resName) {
        showRawMsg(context, ResourceUtil.findStringByName(context, resName));
    }

    public static void showRawMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
