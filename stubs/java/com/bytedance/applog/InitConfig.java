// Stand-in for the ByteDance AppLog SDK: its init settings.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    /**
     * Unlike the SDK, these settings are only stored, and nothing here reads them.
     */
    int uriConfig;
    boolean imeiEnable, autoTrackEnabled, logEnable, abEnable, enablePlay, autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean enable) {
        imeiEnable = enable;
    }

    public void setAutoTrackEnabled(boolean enable) {
        autoTrackEnabled = enable;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setAbEnable(boolean enable) {
        abEnable = enable;
    }

    public void setEnablePlay(boolean enable) {
        enablePlay = enable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
