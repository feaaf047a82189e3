/*
 * Listener that MrSDK passes to the privacy agreement dialog.
 */
package com.telbeno.sdk.callback;

/**
 * 用户同意隐私协议
 */
public interface MrPrivacyListener {
    void agreeProtocol();
}
