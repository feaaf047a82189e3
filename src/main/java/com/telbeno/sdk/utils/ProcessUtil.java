/*
 * Finds the name of the running process and whether the app's process counts as foreground.
 * getCurrentProcessName keeps its answer in a static field and tries the Application API first,
 * then a reflective call on ActivityThread; a null or empty result is not kept, so later calls try
 * again. isBackground asks ActivityManager for the running processes and checks the entries named
 * after the package.
 */
package com.telbeno.sdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtil {

    /**
     * Null until a lookup returns a non-empty name; later calls return it without looking again.
     */
    private static String currentProcessName = null;

    /**
     * 获取当前进程名
     * @param context 用于获取进程名的上下文
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        //1)通过Application的API获取当前进程名
        currentProcessName = getCurrentProcessNameByApplication();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        //2)通过反射ActivityThread获取当前进程名
        currentProcessName = getCurrentProcessNameByActivityThread();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        return currentProcessName;
    }

    /**
     * 通过Application新的API获取进程名，无需反射，无需IPC，效率最高。
     */
    private static String getCurrentProcessNameByApplication() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, hence the version check; older
            // releases get null and fall back to reflection.
            return Application.getProcessName();
        }
        return  null;
    }

    /**
     * 通过ActivityThread获取进程名，避免了ipc
     */
    private static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // ActivityThread.currentProcessName is a hidden static method, so the class is loaded
            // without being initialized and the method is invoked with a null receiver; any
            // failure, including its absence, leaves the result null.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false,
                            Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object result = declaredMethod.invoke(null, new Object[0]);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 判断是否在后台运行，后台返回true
     * @param ctxt
     * @return 只有前台或可见时返回false
     */
    public static boolean isBackground(Context ctxt) {
        // Starts as true, so a null process list or no entry matching the package reports
        // background.
        boolean isBackground = true;
        ActivityManager am = (ActivityManager) ctxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return isBackground;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // If several entries share the package name, the last one in the list decides; only
            // FOREGROUND and VISIBLE importance count as foreground.
            if (processInfo.processName.equals(ctxt.getPackageName())) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    //前台
                    isBackground = false;
                } else if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    //可见
                    isBackground = false;
                } else {
                    //其余状态都视为后台
                    isBackground = true;
                }
            }
        }
        return isBackground;
    }
}
