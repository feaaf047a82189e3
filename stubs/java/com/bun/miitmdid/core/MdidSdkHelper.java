// Stand-in for the MSA OAID SDK: ids derived per device from ANDROID_ID (stable), after a PEM certificate was accepted.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * InitSdk calls the listener before returning 1008610, with name-based UUIDs of ANDROID_ID, but
 * only if the latest InitCert found BEGIN then END certificate markers; otherwise it returns
 * 1008616.
 */
public class MdidSdkHelper {
    private static boolean sCertOk;

    public static boolean InitCert(Context context, String pem) {
        int begin = pem == null ? -1 : pem.indexOf("-----BEGIN CERTIFICATE-----");
        sCertOk = begin >= 0 && pem.indexOf("-----END CERTIFICATE-----", begin) > begin;
        return sCertOk;
    }

    public static int InitSdk(Context context, boolean logEnable, IIdentifierListener listener) {
        if (!sCertOk) {
            return 1008616;
        }
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return androidId != null && !androidId.isEmpty();
            }

            @Override
            public String getOAID() {
                return id("oaid:");
            }

            @Override
            public String getVAID() {
                return id("vaid:" + context.getPackageName());
            }

            @Override
            public String getAAID() {
                return id("aaid:" + context.getPackageName());
            }

            private String id(String kind) {
                return UUID.nameUUIDFromBytes((kind + androidId).getBytes(StandardCharsets.UTF_8)).toString();
            }
        });
        return 1008610;
    }
}
