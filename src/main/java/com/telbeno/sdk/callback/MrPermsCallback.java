/*
 * Two outcomes of a runtime permission request: granted or refused.
 */
package com.telbeno.sdk.callback;

/**
 * 动态权限申请结果
 */
public interface MrPermsCallback {
    void onPermissions();

    void onNoPermissions();
}
