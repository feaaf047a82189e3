/*
 * Marks the device as activated by writing a flag into a shared file on external storage, once.
 */
package com.telbeno.sdk.handler;

import android.content.Context;

import com.telbeno.common.config.MrThirdConstants;
import com.telbeno.sdk.utils.SdCardFileHelper;

/**
 * 激活登录标识：写入 sd 卡共享文件（已写过则不再写）
 */
public class ActivateLoginFlagHandler {
    private static final String FLAG_FILE = "telbeno/.activate_flag";

    public static void activate(Context context) {
        // Reading first lets repeat calls skip the write; null or different content fails the
        // equals and leads to a write.
        if (!MrThirdConstants.THIRD_ACTIVATE_FLAG.equals(SdCardFileHelper.getContent(context, FLAG_FILE))) {
            SdCardFileHelper.saveContent(context, FLAG_FILE, MrThirdConstants.THIRD_ACTIVATE_FLAG);
        }
    }
}
