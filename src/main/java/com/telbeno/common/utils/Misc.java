/*
 * Provides helpers for click debouncing, OAID retrieval and ad-attribution ids. obtainOaid checks
 * metadata, emulator detection and READ_PHONE_STATE, then loads the native library once per
 * process and starts MdidSdkHelper on a worker thread; the listener stores the OAID in
 * MrConstants.OAID and in shared preferences. getToutiaoAdId and getGDTAdId return an id only when
 * the metadata names the matching SDK. They prefer the cached preference value; otherwise they
 * derive the id (the HumeSDK channel, or the APK zip comment via GetZipComment) and cache it. Each
 * reports a missing id at most once per process.
 */
package com.telbeno.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.handler.ErrorCatchHandler;
import com.telbeno.sdk.utils.AppFileHelper;
import com.telbeno.sdk.utils.IoUtil;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.MrDeviceIdUtil;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.permissions.XXPermissions;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.applog.convert.hume.readapk.HumeSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipFile;

/**
 * Misc 类提供了一些通用的工具方法。
 */
public class Misc {
    /**
     * Shared by all callers and starts at 0, so the first call measures from the epoch and returns
     * false for any realistic timeLong.
     */
    private static long lastClickTime;
    /**
     * One-shot flags, so a missing id is logged and posted only the first time in each process.
     */
    private static boolean reportGDTError = false;
    private static boolean reportToutiaoError = false;

    /**
     * 防抖
     *
     * @param timeLong 毫秒数
     * @return 距上次调用是否小于 timeLong
     */
    public static boolean isFastClick(long timeLong) {
        // The stamp is updated even on a fast call. For example, with timeLong 500 and a long-past
        // previous call, calls at 1000, 1300 and 1700 ms return false, true, true, because each
        // gap is measured from the previous call, not from the last accepted one.
        long curTime = System.currentTimeMillis();
        boolean isFast = (curTime - lastClickTime) < timeLong;
        lastClickTime = curTime;
        return isFast;
    }


    /**
     * 将传入的 OAID 字符串保存到持久化存储中，以便后续使用。
     *
     * @param context 上下文
     * @param oaid    OAID 字符串
     */
    public static void setOaid(Activity context, String oaid) {
        // Null or empty ids are ignored, so an OAID already held is not overwritten with nothing.
        if (TextUtils.isEmpty(oaid)) {
            return;
        }

        MrConstants.OAID = oaid;
        SharedPreferenceUtil.saveOaid(context, oaid);
    }


    // =================== OAID ===============

    private static boolean isMdidInit = false;
    /**
     * isMdidInit, declared above, ensures the native library load and the SDK start happen at most
     * once. isCertInit holds the result of InitCert.
     */
    private static boolean isCertInit = false;

    /**
     * 初始化并获取设备的 OAID。
     *
     * @param activity 上下文
     */
    public static void obtainOaid(Activity activity) {
        try {
            MrLogger.d("start obtainOaid");
            boolean isCanObtainOaid = false;

            // All three conditions must hold: OAID enabled in metadata, not an emulator, and
            // READ_PHONE_STATE granted. Otherwise nothing is started and the flag stays false, so
            // a later call can try again.
            if (MetadataHelper.isOaidEnable(activity)
                    && !MrDeviceIdUtil.isSimulator(activity)
                    && XXPermissions.isHasPermission(activity, "android.permission.READ_PHONE_STATE")) {
                isCanObtainOaid = true;
            }

            if (!isCanObtainOaid) {
                MrLogger.d("can't obtainOaid");
                return;
            }

            if (isMdidInit) {
                return;
            }

            // Set before the library load, so every later call returns early even if loading or
            // starting throws.
            isMdidInit = true;
            System.loadLibrary("msaoaidsec");
            initMdidSdk(activity);

        } catch (Exception e) {
            MrLogger.e("obtainOaid error:" + e.getMessage());
        }
    }


    /**
     * 初始化 MdidSdk。
     *
     * @param activity 上下文
     */
    private static void initMdidSdk(Activity activity) {
        MrLogger.d("initMdidSdk");
        // Runs on a new thread so that reading the certificate and starting the SDK stay off the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MrLogger.d("MdidSdkHelper.InitSdk");
                    // isCertInit 判断也可写入 app 级别的全局 Global 变量
                    if (!isCertInit) {
                        // The certificate is read from the asset named by the package name
                        // followed by ".cert.pem".
                        String certRawResStr = loadPemFromAssetFile(activity, activity.getPackageName() + ".cert.pem");
                        isCertInit = MdidSdkHelper.InitCert(activity, certRawResStr);
                    }

                    int initCode = MdidSdkHelper.InitSdk(activity, true, new IIdentifierListener() {
                        @Override
                        public void onSupport(IdSupplier idSupplier) {
                            MrLogger.d("MdidSdkHelper onSupport");
                            // Ids are stored only when the device reports support. VAID and AAID
                            // are only logged.
                            if (idSupplier != null && idSupplier.isSupported()) {
                                String oaid = idSupplier.getOAID();
                                String vaid = idSupplier.getVAID();
                                String aaid = idSupplier.getAAID();
                                String reInfo = "OAID: " + oaid + "\nVAID: " + vaid + "\nAAID: " + aaid + "\n";

                                MrLogger.d("SDK MdidSdkHelper InitSdk:\n" + reInfo);

                                MrConstants.OAID = oaid;
                                SharedPreferenceUtil.saveOaid(activity, oaid);
                            }
                        }
                    });

                    MrLogger.d("MdidSdkHelper.InitSdk " + initCode);

                    // Each known return code is only mapped to a log message; no branch retries or
                    // changes any state.
                    if (initCode == 1008616) {
                        MrLogger.e("initMdidSdk error: 证书无效");
                    } else if (initCode == 1008612) {
                        MrLogger.e("initMdidSdk error: 不支持的设备");
                    } else if (initCode == 1008613) {
                        MrLogger.e("initMdidSdk error: 加配置文件出错");
                    } else if (initCode == 1008611) {
                        MrLogger.e("initMdidSdk error: 不支持的设备厂商");
                    } else if (initCode == 1008615) {
                        MrLogger.e("initMdidSdk error: SDK调用出错");
                    } else if (initCode == 1008614) {
                        MrLogger.e("initMdidSdk: 异步返回");
                    } else if (initCode == 1008610) {
                        MrLogger.e("initMdidSdk: OK");
                    }
                } catch (Throwable e) {
                    MrLogger.e("initMdidSdk error:" + e.getMessage());
                }
            }
        }).start();
    }

    private static String loadPemFromAssetFile(Context context, String assetsFileName) {
        BufferedReader bf = null;
        try {
            InputStream assetFile = context.getAssets().open(assetsFileName);
            bf = new BufferedReader(new InputStreamReader(assetFile));
            String line;
            StringBuilder cert = new StringBuilder();
            // readLine strips line endings, so each line gets '\n' added back to keep the PEM text
            // line by line.
            while ((line = bf.readLine()) != null) {
                cert.append(line).append('\n');
            }
            return cert.toString();
        } catch (IOException e) {
            MrLogger.e("loadPemFromAssetFile failed");
        } finally {
            // The stream is closed on both success and failure. The fallback return below is
            // reached only after an IOException.
            IoUtil.closeStream(bf);
        }
        return "";
    }


    public static String getToutiaoAdId(Context context) {
        // 尝试获取头条广告 ID，并返回结果。

        String appAdId = "";
        try {
            String sdkName = MetadataHelper.getMrAdSdkName(context);
            // The configured SDK name is matched case-insensitively. Any other name, or none,
            // returns "" without touching preferences.
            if (!TextUtils.isEmpty(sdkName) && "TouTiaoActionSDK".equalsIgnoreCase(sdkName)) {
                appAdId = SharedPreferenceUtil.getToutiaoAdId(context);
                if (TextUtils.isEmpty(appAdId)) {
                    // The HumeSDK value is saved as returned, before any check on whether it is
                    // empty.
                    appAdId = HumeSDK.getChannel(context);
                    SharedPreferenceUtil.saveToutiaoAdId(context, appAdId);
                }

                // Reported once: the flag is set before the log file is written and the error is
                // posted, so later misses in the same process stay silent.
                if (TextUtils.isEmpty(appAdId) && !reportToutiaoError) {
                    reportToutiaoError = true;

                    String errorMsg = "Misc getToutiaoAdId is null";
                    AppFileHelper.saveContent(context, MrConstants.getLogcatAppSaveFileName(), errorMsg);
                    MrError error = new MrError(-1, "ToutiaoAdId is null");
                    ErrorCatchHandler.getInstance().postService(error, "ToutiaoAdId");
                }
                // Null becomes "", so callers always get a non-null string. Any Throwable also
                // yields "".
                if (appAdId == null) {
                    appAdId = "";
                }
            }
        } catch (Throwable e) {
            appAdId = "";
        }
        return appAdId;
    }


    public static String getGDTAdId(Context context) {
        // 尝试获取广点通广告 ID，并返回结果。
        String appAdId = "";
        try {
            String sdkName = MetadataHelper.getMrAdSdkName(context);

            if (!TextUtils.isEmpty(sdkName) && "MrGDTActionSDK".equalsIgnoreCase(sdkName)) {
                appAdId = SharedPreferenceUtil.getGDTAdId(context);

                if (TextUtils.isEmpty(appAdId)) {
                    String zipComment = GetZipComment(context);
                    if (!TextUtils.isEmpty(zipComment)) {
                        MrLogger.e("GDT Apk ZipComment " + zipComment);
                        // The id is the text before the first "-". A comment "abc-123" gives
                        // "abc", while "-abc" (index 0) or a comment with no "-" (index -1) gives
                        // no id and caches nothing.
                        int index = zipComment.indexOf("-");
                        // 取第一个 "-" 之前的部分作为广告 ID
                        if (index > 0) {
                            appAdId = zipComment.substring(0, index);
                            SharedPreferenceUtil.saveGDTAdId(context, appAdId);
                        }
                    }
                }

                // Same once-per-process reporting as the other ad id, guarded by its own flag.
                if (TextUtils.isEmpty(appAdId) && !reportGDTError) {
                    reportGDTError = true;
                    String errorMsg = "Misc getGDTAdId is null";
                    AppFileHelper.saveContent(context, MrConstants.getLogcatAppSaveFileName(), errorMsg);
                    MrError error = new MrError(-1, "GDTAdId is null");
                    ErrorCatchHandler.getInstance().postService(error, "GDTAdId");
                }
                if (appAdId == null) {
                    appAdId = "";
                }
            }

        } catch (Throwable e) {
            appAdId = "";
        }
        return appAdId;
    }

    /**
     * Opens the installed APK as a zip archive and returns its archive comment. Returns null when
     * the archive has no comment or the file cannot be read.
     */
    public static String GetZipComment(Context context) {
        String comment = null;
        ZipFile zipFile = null;
        // 获取应用程序信息
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;

        try {
            zipFile = new ZipFile(sourceDir);
            comment = zipFile.getComment();
        } catch (IOException e) {
            MrLogger.e("GetZipComment: " + e.getMessage());
        } finally {
            // Closed in finally, so the APK file handle is released whether or not reading the
            // comment failed.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeException) {
                    MrLogger.e("GetZipComment: " + closeException.getMessage());
                }
            }
        }
        return comment;
    }

}
