/*
 * Keeps session state for the process in static fields: the login flag, the server's activation
 * reply, float window and message flags, the logged-in role and the pending pay callback. Nothing
 * is saved to storage, so every value returns to its default when the process starts again. Values
 * derived from the activation reply fall back to defaults until setActivateData is called.
 */
package com.telbeno.sdk.handler;

import com.telbeno.sdk.callback.MrPayBack;
import com.telbeno.sdk.entity.MrRoleEntity;
import com.telbeno.sdk.entity.response.ResponseActivateData;

/**
 * 进程内的会话缓存：登录状态、激活配置、悬浮窗状态与待执行的支付回调
 */
public class DataCacheHandler {
    private static boolean userLogined;
    private static boolean floatOpen;
    private static boolean openQQVip;
    private static boolean hasNewMsg;
    private static int attachedDirection;
    /**
     * Held until replaced; nothing in this class clears it, logout included.
     */
    private static MrPayBack mrPayBack;
    private static MrRoleEntity loginRoleInfo;
    /**
     * Null until setActivateData; getFloatName and isLoginOpen read through it and guard that
     * null.
     */
    private static ResponseActivateData activateData;

    public static void userLoginSuccess() {
        userLogined = true;
    }

    /**
     * Logout clears the unread-message flag and the role but keeps the activation data, float
     * state and pay callback.
     */
    public static void userLogoutSuccess() {
        userLogined = false;
        hasNewMsg = false;
        loginRoleInfo = null;
    }

    public static boolean isUserLogined() {
        return userLogined;
    }

    public static boolean isFloatOpen() {
        return floatOpen;
    }

    public static void setFloatOpen(boolean open) {
        floatOpen = open;
    }

    public static boolean isOpenQQVip() {
        return openQQVip;
    }

    public static void setIsOpenQQVip(boolean open) {
        openQQVip = open;
    }

    public static boolean getHasNewMsg() {
        return hasNewMsg;
    }

    public static void setHasNewMsg(boolean hasNew) {
        hasNewMsg = hasNew;
    }

    public static int getAttachedDirection() {
        return attachedDirection;
    }

    public static void setAttachedDirection(int direction) {
        attachedDirection = direction;
    }

    public static MrPayBack getMrPayBack() {
        return mrPayBack;
    }

    public static void setMrPayBack(MrPayBack payBack) {
        mrPayBack = payBack;
    }

    public static MrRoleEntity getLoginRoleInfo() {
        return loginRoleInfo;
    }

    public static void setLoginRoleInfo(MrRoleEntity roleInfo) {
        loginRoleInfo = roleInfo;
    }

    public static ResponseActivateData getActivateData() {
        return activateData;
    }

    public static void setActivateData(ResponseActivateData data) {
        activateData = data;
    }

    /**
     * @return 服务端指定的悬浮窗图标名，未激活时为空串
     */
    public static String getFloatName() {
        return activateData == null ? "" : activateData.getFloatName();
    }

    /**
     * @return 服务端是否打开了 SDK 自有登录
     */
    public static boolean isLoginOpen() {
        // The null check makes this false before activation instead of throwing.
        return activateData != null && activateData.isLoginOpen();
    }
}
