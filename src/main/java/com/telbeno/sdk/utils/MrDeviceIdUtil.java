/*
 * Collects device identifiers and device facts. getDeviceId prefers an MD5 of ANDROID_ID plus the
 * package name. Without an ANDROID_ID, it falls back to a random UUID kept in the "telbeno_sdk"
 * preferences, the same store MrLoginTokenUtil uses. The telephony and Wi-Fi getters catch
 * Throwable and turn null into an empty string. getImei also returns empty without the phone-state
 * permission. getOaid prefers MrConstants.OAID over the saved copy.
 */
package com.telbeno.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.permissions.XXPermissions;

import java.util.UUID;

/**
 * 设备标识与设备信息，取不到时返回空串，不抛异常
 */
public class MrDeviceIdUtil {
    private static final String KEY_DEVICE_UUID = "deviceUuid";

    /**
     * 同一安装内不变：ANDROID_ID + 包名的 MD5；无 ANDROID_ID 时用保存在本地的 UUID
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            // e.g. androidId "a1" with package "com.x" hashes "a1com.x" into a 32-character
            // lowercase hex id, so the same device gives a different id per package.
            return MD5.md5(androidId + getPackageName(context));
        }
        SharedPreferences sp = context.getSharedPreferences("telbeno_sdk", Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_DEVICE_UUID, "");
        // The dash-free UUID is 32 hex characters, the same length as the MD5 form; apply updates
        // memory at once and writes to disk later, so later reads in this process see it.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    public static String getImei(Context context) {
        // Checked before touching TelephonyManager, so a missing permission gives an empty string
        // without reaching the catch.
        if (!XXPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            // Android 10 起普通应用无权读取 IMEI
            return "";
        }
    }

    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 只认真实模拟器的特征（Robolectric 的 "robolectric" 不算）
     */
    public static boolean isSimulator(Context context) {
        // Null-safe lowercase copies make the substring checks ignore case, while HARDWARE is
        // compared exactly.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase();
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("sdk_gphone") || model.contains("google_sdk")
                || model.contains("emulator") || model.contains("android sdk built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    public static String getAppName(Context context) {
        // loadLabel gives the manifest label, resolving a string resource if one is used.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getOaid(Context context) {
        if (!TextUtils.isEmpty(MrConstants.OAID)) {
            return MrConstants.OAID;
        }
        return SharedPreferenceUtil.getOaid(context);
    }
}
