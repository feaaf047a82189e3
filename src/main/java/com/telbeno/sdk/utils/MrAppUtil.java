/*
 * The Activity finish and the cleanup that needs a context run before the process kill, since
 * nothing after killProcess on its own pid can be relied on to run.
 */
package com.telbeno.sdk.utils;

import android.app.Activity;

import com.telbeno.sdk.windowmanager.FloatingWindowManager;

public class MrAppUtil {

    /**
     * 退出游戏：结束页面、停止在线时长上报、移除悬浮窗，再结束进程（不用 System.exit）
     */
    public static void exitGameProcess(Activity activity) {
        activity.finish();
        OnlineLogUtils.stopPollingService(activity);
        FloatingWindowManager.finish(activity);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
