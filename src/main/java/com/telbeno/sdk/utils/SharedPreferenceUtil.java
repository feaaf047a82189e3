/*
 * Persists SDK state in one private preferences file: the permission-request flag, account fields,
 * the real-name dialog flag, device and ad identifiers, and the small floating window's position.
 * Every accessor opens the file through sp(), so callers may pass any Context. Strings go through
 * getString and putString, which map both a missing key and a null write to an empty string.
 * Booleans default to false and the two position ints default to -1. Writes use apply(), so the
 * in-memory value changes at once and the disk write happens in the background.
 */
package com.telbeno.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地键值存储
 */
public class SharedPreferenceUtil {
    /**
     * Name of the single preferences file that holds every key below, so renaming it loses all
     * saved values.
     */
    private static final String FILE_NAME = "telbeno_sdk";

    private static final String KEY_APPLY_PERMISSIONS = "applyPermissions";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_SHOW_REALNAME_DIALOG = "showRealnameDialog";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_TOUTIAO_AD_ID = "toutiaoAdId";
    private static final String KEY_GDT_AD_ID = "gdtAdId";
    private static final String KEY_FLOAT_X = "floatX";
    private static final String KEY_FLOAT_Y = "floatY";

    /**
     * Resolves through the application context, so the returned preferences do not depend on which
     * Activity or Service the caller passes.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // An unset key reads as an empty string, the same as a key that was written with null.
        return sp(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // Null is stored as an empty string, so these string getters never return null.
        sp(context).edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * Public and accepts any key, so callers can keep extra flags in the same file; an unset key
     * reads as false.
     */
    public static boolean getBooleanValue(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isApplyPermissions(Context context) {
        return getBooleanValue(context, KEY_APPLY_PERMISSIONS);
    }

    public static void putApplyPermissions(Context context, boolean value) {
        putBooleanValue(context, KEY_APPLY_PERMISSIONS, value);
    }

    public static String getUserId(Context context) {
        return getString(context, KEY_USER_ID);
    }

    public static void putUserId(Context context, String userId) {
        putString(context, KEY_USER_ID, userId);
    }

    public static String getUsername(Context context) {
        return getString(context, KEY_USERNAME);
    }

    public static void putUsername(Context context, String username) {
        putString(context, KEY_USERNAME, username);
    }

    public static void putPassword(Context context, String password) {
        putString(context, KEY_PASSWORD, password);
    }

    public static String getPhone(Context context) {
        return getString(context, KEY_PHONE);
    }

    public static void putPhone(Context context, String phone) {
        putString(context, KEY_PHONE, phone);
    }

    public static boolean getShowRealnameDialog(Context context) {
        return getBooleanValue(context, KEY_SHOW_REALNAME_DIALOG);
    }

    public static void putShowRealnameDialog(Context context, boolean value) {
        putBooleanValue(context, KEY_SHOW_REALNAME_DIALOG, value);
    }

    public static String getOaid(Context context) {
        return getString(context, KEY_OAID);
    }

    public static void saveOaid(Context context, String oaid) {
        putString(context, KEY_OAID, oaid);
    }

    public static String getToutiaoAdId(Context context) {
        return getString(context, KEY_TOUTIAO_AD_ID);
    }

    public static void saveToutiaoAdId(Context context, String adId) {
        putString(context, KEY_TOUTIAO_AD_ID, adId);
    }

    public static String getGDTAdId(Context context) {
        return getString(context, KEY_GDT_AD_ID);
    }

    public static void saveGDTAdId(Context context, String adId) {
        putString(context, KEY_GDT_AD_ID, adId);
    }

    /**
     * Returns -1 until putFloatX has stored a value; getFloatY behaves the same way.
     */
    public static int getFloatX(Context context) {
        return sp(context).getInt(KEY_FLOAT_X, -1);
    }

    public static void putFloatX(Context context, int x) {
        sp(context).edit().putInt(KEY_FLOAT_X, x).apply();
    }

    public static int getFloatY(Context context) {
        return sp(context).getInt(KEY_FLOAT_Y, -1);
    }

    public static void putFloatY(Context context, int y) {
        sp(context).edit().putInt(KEY_FLOAT_Y, y).apply();
    }
}
