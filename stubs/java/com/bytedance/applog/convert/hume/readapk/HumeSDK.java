// Stand-in for the ByteDance Hume SDK: reads the ad channel written into the APK; none is written here.
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
