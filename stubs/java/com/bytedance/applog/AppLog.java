// Stand-in for the ByteDance AppLog SDK (ad analytics): records nothing remotely, logs each call under tag "AppLog".
package com.bytedance.applog;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AppLog {
    private static Context sContext;
    private static InitConfig sConfig;
    private static IOaidObserver sObserver;

    public static void setEncryptAndCompress(boolean enable) {
        Log.d("AppLog", "setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig config) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sConfig = config;
        Log.d("AppLog", "init appId=" + config.appId + " channel=" + config.channel);
        notifyOaid();
    }

    public static void setOaidObserver(IOaidObserver observer) {
        Log.d("AppLog", "setOaidObserver");
        sObserver = observer;
        notifyOaid();
    }

    /** Hands the observer this device's OAID once both init and the observer are there. */
    private static void notifyOaid() {
        if (sConfig == null || sObserver == null) {
            return;
        }
        String androidId = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        IOaidObserver.Oaid oaid = new IOaidObserver.Oaid();
        // The id is a name-based UUID of ANDROID_ID, or empty when that is missing, unlike the
        // SDK, which reports the OAID read from the device's identifier service.
        oaid.id = androidId == null || androidId.isEmpty() ? ""
                : UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        sObserver.onOaidLoaded(oaid);
    }

    public static void onEventV3(String event) {
        Log.d("AppLog", "onEventV3 " + event);
    }

    public static void setUserUniqueID(String id) {
        Log.d("AppLog", "setUserUniqueID " + id);
    }
}
