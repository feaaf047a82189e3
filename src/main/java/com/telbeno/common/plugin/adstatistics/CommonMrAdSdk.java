/*
 * Picks one ad-statistics backend at runtime from the app metadata and forwards lifecycle,
 * permission, privacy and reporting calls to it through the AdApi interface. The process-wide
 * instance from getInstance must receive init before any other call. Until init finds and builds
 * the named class, isInit stays false and every forwarding method returns without doing anything.
 */
package com.telbeno.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telbeno.common.api.AdApi;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.MrLogger;

/**
 * 广告数据统计SDK
 */
public class CommonMrAdSdk {
    private final static String ADTENCENTSDK = "AdTencentSDK";
    private final static String MRGDTACTIONSDK = "MrGDTActionSDK";
    /**
     * Created lazily by getInstance and shared by the whole process.
     */
    private static CommonMrAdSdk SINGLETON;
    /**
     * True only after init has built an AdApi and called its init. It guards every forwarding
     * method, so adApi is never used while it is null.
     */
    private boolean isInit;
    private AdApi adApi;


    private CommonMrAdSdk() {

    }

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static CommonMrAdSdk getInstance() {
        if (SINGLETON == null) {
            synchronized (CommonMrAdSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new CommonMrAdSdk();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Can be called again: each call replaces adApi and recomputes isInit from the current
     * metadata, so a later failure turns all forwarding off.
     */
    public void init(Context context) {
        String mrAdSdkName = MetadataHelper.getMrAdSdkName(context);
        //代表没有接入
        if (TextUtils.isEmpty(mrAdSdkName)) {
            isInit = false;
            return;
        }
        adApi = getAdApi(mrAdSdkName);
        if (adApi == null) {
            isInit = false;
            return;
        }
        adApi.init(context);
        isInit = true;
    }


    public void activateApp(Activity activity) {
        if (!isInit)return;
        adApi.activateApp(activity);
    }


    public void startApp(Activity activity) {
        if (!isInit)return;
        adApi.startApp(activity);
    }

    public void registerEvent(Activity activity) {
        if (!isInit)return;
        adApi.registerEvent(activity);
    }

    public void payEvent(Activity activity, String payJson) {
        if (!isInit)return;
        adApi.payEvent(activity,payJson);
    }

    public void setUserUniqueID(String userID){
        if (!isInit)return;
        adApi.setUserUniqueID(userID);
    }

    public void onResume(Activity activity) {
        if (!isInit)return;
        adApi.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (!isInit)return;
        adApi.onPause(activity);
    }

    public void onDestroy(Activity activity) {
        if (!isInit)return;
        adApi.onDestroy(activity);
    }


    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!isInit)return;
        adApi.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    /**
     * 设置隐私合规状态
     * @param privacyStatus 隐私合规状态
     */
    public void setPrivacyStatus(boolean privacyStatus) {
        if (!isInit)return;
        adApi.setPrivacyStatus(privacyStatus);
    }


    /**
     * Returns null when the class is missing or cannot be built. A missing class leaves adSdkCls
     * null, and a failed newInstance leaves instance null. The cast to T is unchecked.
     */
    private <T extends AdApi> T getAdApi(String adSdkClassName) {
        // The metadata value is a simple class name in this package, e.g. "TouTiaoActionSDK"
        // becomes com.telbeno.common.plugin.adstatistics.TouTiaoActionSDK; it needs a public
        // no-argument constructor.
        adSdkClassName = "com.telbeno.common.plugin.adstatistics." + adSdkClassName;
        T instance = null;
        Class<?> adSdkCls = null;
        try {
            adSdkCls = Class.forName(adSdkClassName);
            instance = (T) adSdkCls.newInstance();
        } catch (ClassNotFoundException |
                IllegalAccessException |
                InstantiationException e) {
            MrLogger.d(e.getMessage());
        }
        if (adSdkCls == null) return null;
        return instance;
    }

}
