package com.telbeno.common.api;

import android.app.Activity;
import android.content.Context;

/**
 * Base for ad-statistics plugins. Every hook is a no-op, so a subclass overrides only what its
 * ad SDK supports.
 */
public abstract class AdApi {

    public AdApi() {
    }

    public void init(Context context) {

    }

    public void activateApp(Activity activity) {

    }

    public void startApp(Activity activity) {

    }

    public void registerEvent(Activity activity) {

    }

    /**
     * The param carries JSON {"price":int,"purchase_money":int}.
     */
    public void payEvent(Activity activity, String payJson) {

    }

    public void setUserUniqueID(String userID) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    public void setPrivacyStatus(boolean isAgree) {

    }
}
