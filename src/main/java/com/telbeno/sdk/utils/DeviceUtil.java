/*
 * Static getters for the OS release, the brand, the default-locale language and the app's
 * versionCode as a string.
 */
package com.telbeno.sdk.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * 系统与应用版本信息
 */
public class DeviceUtil {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getLang() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return 应用的 versionCode，取不到时为 "0"
     */
    public static String getAppVersionCode(Context context) {
        // Any failure, such as the package not being found, yields the "0" fallback, so callers
        // always get a numeric string.
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "0";
        }
    }
}
