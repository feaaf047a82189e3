/*
 * Single hook run when the payment page hands control back.
 */
package com.telbeno.sdk.callback;

/**
 * 支付页面返回游戏（requestCode 4004）后要执行的操作
 */
public interface MrPayBack {
    void onPayBack();
}
