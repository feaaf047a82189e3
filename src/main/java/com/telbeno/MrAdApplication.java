/*
 * Keeps a static reference to the running Application and, at startup, initialises the
 * CommonMrAdSdk singleton unless MetadataHelper.getMrAdSdkName returns "MrGDTActionSDK" in any
 * letter case.
 */
package com.telbeno;

import android.app.Application;

import com.telbeno.common.plugin.adstatistics.CommonMrAdSdk;
import com.telbeno.sdk.utils.MetadataHelper;

public class MrAdApplication extends Application {

    private static MrAdApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MrAdApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 如果渠道广点通注册激活SDK，需要忽略该初始化
        if (!"MrGDTActionSDK".equalsIgnoreCase(MetadataHelper.getMrAdSdkName(this))) {
            CommonMrAdSdk.getInstance().init(this);
        }
    }
}
