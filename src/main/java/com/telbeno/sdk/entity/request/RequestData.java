/*
 * Base for SDK HTTP requests, where a subclass supplies the URL and may add parameters on top of
 * the shared device, app and game fields. getRequestParams drives the flow: it calls
 * buildRequestParams, signs the map with an MD5 over its values in key order, then sends the map
 * as Base64, URL-encoded JSON in a data form field. Every call rebuilds all values, including the
 * timestamp, so two calls give different bodies.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.DeviceUtil;
import com.telbeno.sdk.utils.LocalDataProtection;
import com.telbeno.sdk.utils.MessageDigestHelper;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.MrDeviceIdUtil;
import com.telbeno.sdk.utils.MrRequestMap;
import com.telbeno.sdk.utils.SharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public abstract class RequestData {
    protected Context mCtx;
    /**
     * Reset to false by every signing pass, so a value from setUseBoundaryPost only lasts until
     * the next getRequestParams call.
     */
    protected boolean bUseBoundaryPost;

    public RequestData(Context ctx) {
        mCtx = ctx;
    }

    protected String getDeviceId() {
        return MrDeviceIdUtil.getDeviceId(mCtx);
    }

    protected String getGameId() {
        return MetadataHelper.getMrGameId(mCtx);
    }

    protected String getPlatform() {
        return MetadataHelper.getMrPlatform(mCtx);
    }

    /**
     * Prefers an ad id stored in preferences by the ad SDK named in metadata, with the name
     * matched case-insensitively. If no name matches or that stored id is empty, it falls back to
     * the ad id from metadata.
     */
    protected String getAdId() {
        String sdkName = MetadataHelper.getMrAdSdkName(mCtx);
        if (!TextUtils.isEmpty(sdkName)) {
            if ("TouTiaoActionSDK".equalsIgnoreCase(sdkName)) {
                String adid = SharedPreferenceUtil.getToutiaoAdId(mCtx);
                if (!TextUtils.isEmpty(adid)) {
                    return adid;
                }
            } else if ("MrGDTActionSDK".equalsIgnoreCase(sdkName)) {
                String adid = SharedPreferenceUtil.getGDTAdId(mCtx);
                if (!TextUtils.isEmpty(adid)) {
                    return adid;
                }
            }
        }
        return MetadataHelper.getMrAdId(mCtx);
    }

    protected String getSDKVersion() {
        return "v3.0.6";
    }

    protected String getOs() {
        return "android";
    }

    protected String getOsVersion() {
        return DeviceUtil.getOsVersion();
    }

    protected String getAppVersion() {
        return DeviceUtil.getAppVersionCode(mCtx);
    }

    protected String getBrand() {
        return DeviceUtil.getBrand();
    }

    protected String getLang() {
        return DeviceUtil.getLang();
    }

    protected String getTimestamp() {
        // Unix time in whole seconds as text, e.g. 12345678 ms becomes "12345"; it is also part of
        // the signed values.
        return System.currentTimeMillis() / 1000 + "";
    }

    /**
     * Builds the request body "data=yyy", where yyy is the signed parameters
     * as a JSONObject, encoded with Base64 and then URL-encoded.
     */
    public String getRequestParams() {
        String data = new JSONObject(signRequestParams()).toString();

        String newData = "";
        try {
            // NO_WRAP keeps the Base64 text on one line, and URL encoding then escapes its +, /
            // and = so it survives as a form value.
            newData = android.util.Base64
                    .encodeToString(data.getBytes("utf-8"), Base64.NO_WRAP);
            newData = URLEncoder.encode(newData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On an encoding failure the body becomes just "data=".
            newData = "";
        }
        return "data=" + newData;
    }

    private MrRequestMap signRequestParams() {
        StringBuilder sb = new StringBuilder();

        MrRequestMap params = buildRequestParams();
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);

        bUseBoundaryPost = false;
        // the sign is the MD5 of all values in key order followed by the sign key
        for (String key : keys) {
            String v = params.get(key);
            // A password value is encrypted before signing and written back into the map, so both
            // the sign and the sent body use the encrypted form.
            if ("password".equals(key)) {
                LocalDataProtection protection = new LocalDataProtection();
                v = protection.encrypt_base64(v);
                params.put(key, v);
            }

            // Values are joined with no separator and keys are not included. For example,
            // {time="9", gameid="7"} sorts to gameid, time and yields "79" before the fixed suffix
            // is appended.
            sb.append(v);
        }
        String sign = sb.toString();
        sign = MessageDigestHelper.md5DigestHex(sign + "SIGN_KEY_PLACEHOLDER");
        // The sign is added after hashing, so it is not part of its own input.
        params.put("sign", sign);
        return params;
    }

    /**
     * Subclasses extend this by calling super and adding keys, as RequestQueryItemData does. Every
     * value here goes into the sign, so any added key changes the digest the server must
     * recompute.
     */
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = new MrRequestMap();
        params.put("deviceid", getDeviceId());
        params.put("gameid", getGameId());
        params.put("platform", getPlatform());
        params.put("adid", getAdId());
        params.put("os", getOs());
        params.put("osversion", getOsVersion());
        params.put("appversion", getAppVersion());
        params.put("sdkversion", getSDKVersion());
        params.put("brand", getBrand());
        params.put("lang", getLang());
        params.put("time", getTimestamp());
        params.put("imei", MrDeviceIdUtil.getImei(mCtx));
        params.put("operators", MrDeviceIdUtil.getOperator(mCtx));
        params.put("mac", MrDeviceIdUtil.getMac(mCtx));
        params.put("packagename", MrDeviceIdUtil.getPackageName(mCtx));
        params.put("packagesize", "0");
        params.put("android_id", MrDeviceIdUtil.getAndroidId(mCtx));
        params.put("oaid", MrConstants.OAID);
        params.put("is_simulator", MrDeviceIdUtil.isSimulator(mCtx) ? "1" : "0");

        return params;
    }

    public String getRequestMethod() {
        return "POST";
    }

    public abstract String getRequestUrl();

    public Context getContext() {
        return mCtx;
    }

    public void setUseBoundaryPost(boolean useBoundaryPost) {
        bUseBoundaryPost = useBoundaryPost;
    }

    public boolean isUseBoundaryPost() {
        return bUseBoundaryPost;
    }
}
