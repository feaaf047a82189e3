/*
 * Checks runtime permissions and opens the app's system settings page. isHasPermission returns
 * true at once on systems older than Android 6.0, where permissions are granted at install time.
 * On newer systems it requires every listed permission to be granted.
 */
package com.telbeno.sdk.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 动态权限检查
 */
public class XXPermissions {

    /**
     * 每次申请都带上的权限
     */
    public static String[] necessaryPerms = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Android 6.0 以前没有动态权限
     */
    public static boolean isOldPermissionSystem(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * @return 所列权限是否全部已授予
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        // This early return also keeps checkSelfPermission, which exists only from API 23, from
        // running on older systems. A null or empty list counts as granted.
        if (isOldPermissionSystem(context) || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开本应用的系统权限设置页
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
