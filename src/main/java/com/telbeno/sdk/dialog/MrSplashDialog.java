/*
 * Full-screen splash that cannot be cancelled; dismiss may be called from any thread and more than
 * once.
 */
package com.telbeno.sdk.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telbeno.sdk.utils.ResourceUtil;

/**
 * 全屏闪屏，显示游戏名；可在任意线程调用 dismiss()
 */
public class MrSplashDialog extends MrBaseDialog {

    public MrSplashDialog(Activity act) {
        super(act, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(ResourceUtil.getLayoutIdentifier(act, "telbeno_splash"));
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        // Off the main thread the call reposts itself to the main looper. On the main thread it
        // dismisses only while showing, so repeated or late calls do nothing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else if (isShowing()) {
            super.dismiss();
        }
    }
}
