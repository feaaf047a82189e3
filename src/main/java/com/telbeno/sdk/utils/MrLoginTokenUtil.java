/*
 * Keeps the login token either in a shared file handled by SdCardFileHelper or, when that write
 * fails, in the "telbeno_sdk" preferences. Reads try the file first, and saving an empty token
 * clears both stores.
 */
package com.telbeno.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 登录 token：存在 sd 卡共享文件中；没有存储权限时存在 SharedPreferences 中
 */
public class MrLoginTokenUtil {
    private static final String TOKEN_FILE = "telbeno/.token";
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("telbeno_sdk", Context.MODE_PRIVATE);
    }

    /**
     * @return 保存的 token，空串表示未登录
     */
    public static String getToken(Context context) {
        String token = SdCardFileHelper.getContent(context, TOKEN_FILE);
        // An empty file falls back to preferences; if both are empty, the result is an empty
        // string.
        return TextUtils.isEmpty(token) ? sp(context).getString(KEY_TOKEN, "") : token;
    }

    public static void saveToken(Context context, String token) {
        if (TextUtils.isEmpty(token)) {
            clearToken(context);
            return;
        }
        // After a successful file write, the preferences copy is removed so that an older token
        // cannot be read there if the file later becomes empty.
        if (SdCardFileHelper.saveContent(context, TOKEN_FILE, token)) {
            sp(context).edit().remove(KEY_TOKEN).apply();
        } else {
            sp(context).edit().putString(KEY_TOKEN, token).apply();
        }
    }

    public static void clearToken(Context context) {
        SdCardFileHelper.clearContent(context, TOKEN_FILE);
        sp(context).edit().remove(KEY_TOKEN).apply();
    }
}
