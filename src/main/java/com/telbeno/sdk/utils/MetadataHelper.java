/*
 * Reads application meta-data from the manifest through PackageManager. getMetadataByName is the
 * base lookup and may return null. getString maps that null to an empty string, and each named
 * getter reads one fixed key through it. The boolean getters are true only for the exact text "1",
 * and getMrPlatform substitutes a default when the value is empty.
 */
package com.telbeno.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 读取游戏在 AndroidManifest.xml 的 application 下填写的 meta-data
 */
public class MetadataHelper {

    public static String getMetadataByName(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Returns null when the bundle is absent or the key is missing, and also when the
            // package lookup fails.
            if (metaData == null || metaData.get(name) == null) {
                return null;
            }
            // Non-string values become text, e.g. a manifest value of 1 is stored as an Integer
            // and String.valueOf turns it into "1", which the boolean getters compare against.
            return String.valueOf(metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            MrLogger.e("getMetadataByName " + name + ": " + e.getMessage());
            return null;
        }
    }

    private static String getString(Context context, String name) {
        String value = getMetadataByName(context, name);
        return value == null ? "" : value;
    }

    public static String getMrGameId(Context context) {
        return getString(context, "Mr_GAME_ID");
    }

    /**
     * @return 渠道名，未配置时为自有渠道 mrgame
     */
    public static String getMrPlatform(Context context) {
        String platform = getString(context, "Mr_PLATFORM");
        return TextUtils.isEmpty(platform) ? "mrgame" : platform;
    }

    public static String getMrAdSdkName(Context context) {
        return getString(context, "Mr_AD_SDK_NAME");
    }

    public static String getMrAdId(Context context) {
        return getString(context, "Mr_AD_ID");
    }

    public static String getTouTiaoAppId(Context context) {
        return getString(context, "Mr_TOUTIAO_APP_ID");
    }

    public static String getShanYanAppKey(Context context) {
        return getString(context, "Mr_SHANYAN_APP_KEY");
    }

    public static String getServerDomain(Context context) {
        return getString(context, "Mr_SERVER_DOMAIN");
    }

    public static boolean isCloseSplashDialog(Context context) {
        // Values such as "true" or "01" count as false here.
        return "1".equals(getString(context, "Mr_CLOSE_SPLASH"));
    }

    public static boolean isGameBox(Context context) {
        return "1".equals(getString(context, "Mr_GAME_BOX"));
    }

    public static boolean isOaidEnable(Context context) {
        return "1".equals(getString(context, "Mr_OAID_ENABLE"));
    }
}
