/*
 * Checks the external storage read and write permissions together through XXPermissions.
 */
package com.telbeno.sdk.utils;

import android.Manifest;
import android.content.Context;

import com.telbeno.sdk.utils.permissions.XXPermissions;

public class PermissionUtil {

    /**
     * 是否已授予外部存储读写权限
     */
    public static boolean isExternalPermissionGranted(Context context) {
        return XXPermissions.isHasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
