/*
 * Routes a game's SDK calls (init, login, pay, role data, activity lifecycle, permissions) either
 * to the built-in MrGameSdk or to a channel implementation that is picked by the manifest's
 * platform key and loaded by reflection. Init runs in a chain: an optional splash, a 3-second
 * delay, a privacy dialog, a permission prompt, MrGameSdk init, an update check and then channel
 * init. Only the end of that chain sets isInit, and most entry points do nothing or fail until
 * then. Login stores the user id that later pay and role calls stamp onto their entities. thirdPay
 * stores the order number that thirdPayResultRequest later reads.
 */
package com.telbeno.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telbeno.MrAdApplication;
import com.telbeno.common.api.SdkApi;
import com.telbeno.common.entity.pojo.TencentLoginInfo;
import com.telbeno.common.entity.request.ChannelRequestLoginData;
import com.telbeno.common.entity.request.RequestNoticeData;
import com.telbeno.common.entity.request.ThirdRequestLoginData;
import com.telbeno.common.entity.request.ThirdRequestPayData;
import com.telbeno.common.entity.request.ThirdRequestPayNoProductData;
import com.telbeno.common.entity.request.ThirdRequestPayResultData;
import com.telbeno.common.entity.request.ThirdRequestPayStatusData;
import com.telbeno.common.entity.response.ThirdResponsePayData;
import com.telbeno.common.impl.mrgame.MrGameSdk;
import com.telbeno.common.model.MrObtainNoticeModel;
import com.telbeno.common.model.MrThirdLoginModel;
import com.telbeno.common.model.MrThirdPayModel;
import com.telbeno.common.model.MrThirdPayResultModel;
import com.telbeno.common.model.MrThirdPayStatusModel;
import com.telbeno.common.plugin.adstatistics.CommonMrAdSdk;
import com.telbeno.common.present.login.MrThirdLoginPresent;
import com.telbeno.common.present.pay.MrThirdPayPresent;
import com.telbeno.common.present.pay.MrThirdPayResultPresent;
import com.telbeno.common.present.pay.MrThirdPayStatusPresent;
import com.telbeno.common.utils.Misc;
import com.telbeno.common.utils.PermissionGuidanceUtil;
import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.callback.MrPayBack;
import com.telbeno.sdk.callback.MrPermsCallback;
import com.telbeno.sdk.callback.MrPrivacyListener;
import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.dialog.MrRealNameDialog;
import com.telbeno.sdk.dialog.MrSplashDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.MrInitEntity;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.MrRoleEntity;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.handler.ActivateLoginFlagHandler;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.handler.DialogManager;
import com.telbeno.sdk.handler.ErrorCatchHandler;
import com.telbeno.sdk.handler.MrPayAdCallbackHandler;
import com.telbeno.sdk.handler.MrPayOrderDBHandler;
import com.telbeno.sdk.handler.MrPayOrderStatusHandler;
import com.telbeno.sdk.present.realname.MrQueryRealnameStatePresent;
import com.telbeno.sdk.utils.AppFileHelper;
import com.telbeno.sdk.utils.DialogUtil;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.MrDeviceIdUtil;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.MrLoginTokenUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.permissions.XXPermissions;
import com.telbeno.sdk.windowmanager.FloatingWindowManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMrSdk {

    /**
     * Created lazily by getInstance; the constructor is private, so callers always share this one
     * instance and its caches.
     */
    private static CommonMrSdk SINGLETON = null;
    /**
     * Platform key (from manifest metadata) to fully qualified SdkApi class name; keys not listed
     * here fall back to a class name built by getSdkApi.
     */
    private final Map<String, String> platformMap = new HashMap<>();
    /**
     * Cache of created SdkApi instances by platform key, so each implementation is created once
     * and identity checks against getMrGameSdkApi work.
     */
    private final Map<String, SdkApi> apiMap = new HashMap<>();
    /**
     * Becomes true only inside CommonInitCallback, after the update check passes and, for a
     * channel platform, after channel init succeeds; lifecycle, login and result hooks check it.
     */
    private boolean isInit;
    /**
     * Set from the login response in CommonLoginCallback and copied into pay and role entities;
     * stays empty until a login succeeds.
     */
    private String userid = "";   // 用户唯一标识,统计中使用
    /**
     * Order number from the last thirdPay call; thirdPayResultRequest writes it into the result
     * request, so thirdPay must run first.
     */
    private String cno;
    /**
     * Last response passed to thirdPay, exposed through getThirdResponsePayData for code that
     * needs the payment parameters.
     */
    private ThirdResponsePayData thirdResponsePayData;


    /**
     * Fills the fixed platform-key table; the keys must match the platform value read from
     * manifest metadata exactly, because the lookup uses containsKey.
     */
    private CommonMrSdk() {
        platformMap.put("mrgame", "com.telbeno.common.impl.mrgame.MrGameSdk");
        platformMap.put("tencent", "com.telbeno.ysdk.TencentSdk");
        platformMap.put("qqgame", "com.telbeno.qqgamesdk.QQGameSdk");
        platformMap.put("oppo", "com.telbeno.opposdk.OppoSdk");
        platformMap.put("rrsp", "com.telbeno.rrsdk.RrSdk");
        platformMap.put("vivo", "com.telbeno.vivosdk.VivoSdk");
        platformMap.put("bilibili", "com.telbeno.bilibilisdk.BilibiliSdk");
        platformMap.put("huawei", "com.telbeno.huawei.HuaweiSdk");
        platformMap.put("xiaomi", "com.telbeno.misdk.XiaomiSdk");
        platformMap.put("baidu", "com.telbeno.baidu.MrBaiduSdk");
        platformMap.put("qihoo", "com.telbeno.qihoosdk.QihooSdk");
        platformMap.put("uc", "com.telbeno.uc.UCGameSdk");
        platformMap.put("game9377", "com.telbeno.game9377.GameSdk");
        platformMap.put("tanwan", "com.telbeno.tanwan.TanwanSdk");
        platformMap.put("fn4399", "com.telbeno.fn4399.Fn4399Sdk");
        platformMap.put("okgame", "com.telbeno.okgame.OkGameSdk");
        platformMap.put("aiqumain", "com.telbeno.aiqumain.AiquMainSdk");
        platformMap.put("aiqu01", "com.telbeno.aiqu01.Aiqu01Sdk");
        platformMap.put("aiqulegend", "com.telbeno.aiqulegend.AiquLegendSdk");
        platformMap.put("aiqujuhe", "com.telbeno.aiqujuhe.AiquJuheSdk");
        platformMap.put("huanye", "com.telbeno.huanye.HuanyeSdk");
        platformMap.put("huanyegame", "com.telbeno.huanyegame.HuanyeGameSdk");
        platformMap.put("zaogame", "com.telbeno.zaogame.ZaogameSdk");
        platformMap.put("zaogame01", "com.telbeno.zaogame01.Zaogame01Sdk");
        platformMap.put("maiyhz", "com.telbeno.maiyhz.MaiyHZSdk");
        platformMap.put("maiy", "com.telbeno.maiy.MaiySdk");
        platformMap.put("game9527", "com.telbeno.btc31.Btc31Sdk");
    }

    /**
     * Checks for null once without the lock and again inside it, so only the first concurrent
     * caller constructs the instance.
     */
    public static CommonMrSdk getInstance() {
        if (SINGLETON == null) {
            synchronized (CommonMrSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new CommonMrSdk();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Start of init. The splash is shown here only for the single platform key checked on the next
     * line; onCreate shows it for every other key, so each platform gets it once.
     */
    public void init(final Activity act, final MrInitEntity mrInitEntity, final MrCallback<Void> callback) {
        MrLogger.d("CommonMrSDK.init");

        // equalsIgnoreCase on the literal avoids a NullPointerException when the platform metadata
        // is missing.
        if ("zaogame".equalsIgnoreCase(MetadataHelper.getMrPlatform(act))) {
            showSplashDialog(act);
        }

        // 延迟3秒后在主线程显示协议并继续初始化
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 3000 ms later on the main looper, so the privacy dialog and everything
                // after it happen on the UI thread after the splash.
                showProtocol(act, mrInitEntity, callback);
            }
        }, 3000);

    }

    /**
     * Decides whether the privacy dialog is needed before moving on to permissions.
     */
    private void showProtocol(final Activity act, final MrInitEntity mrInitEntity, final MrCallback<Void> callback) {
        String isShowProtocol = MetadataHelper.getMetadataByName(act, "Show_Protocol");
        boolean userAgreementClick = SharedPreferenceUtil.getBooleanValue(act, "userAgreementResult");
        // The dialog is skipped when metadata "Show_Protocol" is absent or not exactly "1", or
        // when the stored "userAgreementResult" flag is already true. For example, "0" goes
        // straight to applyPermission.
        if (TextUtils.isEmpty(isShowProtocol) || !"1".equals(isShowProtocol) || userAgreementClick) {
            applyPermission(act, mrInitEntity, callback);
            return;
        }
        // 获取SDK统一处理的弹框
        CommonMrSdk.getInstance().getMrGameSdkApi()
                .showMrPrivacyAgreementDialog(act, new MrPrivacyListener() {
                    // Init continues only through this agree callback; no other path out of the
                    // dialog is handled here.
                    @Override
                    public void agreeProtocol() {
                        applyPermission(act, mrInitEntity, callback);
                    }
                }, true);
    }

    /**
     * Asks for storage and phone-state permissions at most once per install, then always moves on
     * to applyPermissionsGoInit whatever the user chose.
     */
    private void applyPermission(final Activity act, final MrInitEntity mrInitEntity, final MrCallback<Void> callback) {
        MrLogger.d("applyPermission");

        String mrPlatform = MetadataHelper.getMrPlatform(act);
        // 这些渠道视为已经申请存储权限
        String[] requestPermissionGameAlready = {"xiaoqi", "huanyegame", "huawei", "xiaomi", "oppo", "vivo", "titokgame", "aiqujuhe", "game169"};
        // Platforms in the list above skip the prompt entirely; the comparison ignores case.
        for (String aRequestPermissionGameAlready : requestPermissionGameAlready) {
            if (mrPlatform.equalsIgnoreCase(aRequestPermissionGameAlready)) {
                applyPermissionsGoInit(act, mrInitEntity, callback);
                return;
            }
        }

        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        };
        // The prompt is shown only when some permission is missing and the "apply permissions"
        // flag was never stored, so a user who was asked before is not asked again.
        if (!XXPermissions.isHasPermission(act, permissions) && !SharedPreferenceUtil.isApplyPermissions(act)) {
            requestPermissions(act, permissions, new MrPermsCallback() {
                @Override
                public void onPermissions() {
                    applyPermissionsGoInit(act, mrInitEntity, callback);
                }

                @Override
                public void onNoPermissions() {
                    // A refusal is recorded under "rejectStoragePermission" but init still
                    // continues.
                    MrLogger.d("Permission reject");
                    SharedPreferenceUtil.putBooleanValue(act, "rejectStoragePermission", true);
                    applyPermissionsGoInit(act, mrInitEntity, callback);
                }
            });
            // Stored right after the request starts, before the user answers, so even a dialog
            // left unanswered counts as asked.
            SharedPreferenceUtil.putApplyPermissions(act, true);
        } else {
            // Reached when all permissions are already granted or the user was asked earlier.
            applyPermissionsGoInit(act, mrInitEntity, callback);
        }

    }

    /**
     * Final init step on the common path: collects ad and device identifiers, starts MrGameSdk
     * init on the UI thread and switches on the ad statistics SDK.
     */
    private void applyPermissionsGoInit(final Activity act, final MrInitEntity mrInitEntity, final MrCallback<Void> callback) {
        MrLogger.d("applyPermissionsGoInit");

        // These identifier lookups run before SDK init starts; their results are handled inside
        // Misc.
        Misc.obtainOaid(act);
        Misc.getToutiaoAdId(act);
        Misc.getGDTAdId(act);

        // 在主线程中调用SDK的初始化
        final SdkApi mrGameSdkApi = CommonMrSdk.this.getMrGameSdkApi();
        // MrGameSdk is always initialised first, even when a channel SDK is active; the channel's
        // own init waits until CommonInitCallback has run the update check.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MrLogger.d("MrSDK init");
                mrGameSdkApi.init(act, mrInitEntity, new CommonInitCallback(act, mrInitEntity, callback));
            }
        });

        // The ad statistics SDK is initialised with the application context only when the manifest
        // names one specific ad SDK; for any other name it is not initialised here.
        if ("MrGDTActionSDK".equalsIgnoreCase(MetadataHelper.getMrAdSdkName(act))) {
            CommonMrAdSdk.getInstance().init(MrAdApplication.getInstance());
        }

        // Privacy status is set to true on every path, since the user has either agreed or was not
        // asked.
        CommonMrAdSdk.getInstance().setPrivacyStatus(true);
    }

    /**
     * Shows a full-screen splash for 1.5 s unless metadata turns it off or the app runs as a game
     * box.
     */
    private void showSplashDialog(Activity activity) {
        boolean isCloseSplashDialog = MetadataHelper.isCloseSplashDialog(activity);
        boolean isGameBox = MetadataHelper.isGameBox(activity);
        if (!isCloseSplashDialog && !isGameBox) {
            final MrSplashDialog mrSplashDialog = new MrSplashDialog(activity);
            DialogManager.getInstance().adaptFullScreen(mrSplashDialog);
            mrSplashDialog.show();
            // 闪屏停留1.5s
            final Timer timer = new Timer();
            // The timer runs on its own background thread; it dismisses the dialog and cancels
            // itself after 1500 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mrSplashDialog.dismiss();
                    timer.cancel();
                }
            }, 1500);
        }
    }

    /**
     * Fails at once with code -1 before init finishes. Calls within 500 ms of the previous click
     * are dropped silently, without a callback.
     */
    public void loginWithUI(final Activity act, final MrCallback<ResponseLoginData> callback) {
        if (!isInit) {
            callback.onFail(new MrError(-1, "未完成初始化"));
            return;
        }
        if (Misc.isFastClick(500)) {
            return;
        }
        // 在主线程中调用SDK的登录
        act.runOnUiThread(new Runnable() {
            // Runs on the UI thread because channel login UIs may open dialogs or activities.
            @Override
            public void run() {
                // 激活登录标识
                ActivateLoginFlagHandler.activate(act);

                MrLogger.d("CommonMrSDK loginWithUI");
                // The wrapper stores the user id and fires the caller's callback at most once,
                // even if the channel reports twice.
                CommonLoginCallback loginCallback = new CommonLoginCallback(callback, act);

                // getSdkApi returns MrGameSdk when the login flag or game-box mode is set,
                // otherwise the channel API.
                CommonMrSdk.this.getSdkApi(act).loginWithUI(act, loginCallback);
            }
        });
    }

    /**
     * 试玩模式登录
     */
    public void loginByGuest(Activity activity, final MrCallback<ResponseLoginData> callback) {
        MrLogger.d("CommonMrSDK loginByGuest");
        // Unlike loginWithUI this does not check isInit and does not wrap the callback, so the
        // user id is not stored here.
        getSdkApi(activity).loginByGuest(activity, callback);
    }

    /**
     * 手机号绑定
     */
    private void bindPhone(Activity activity, final MrCallback<ResponseBindData> callback) {
        MrLogger.d("CommonMrSDK bindPhone");
        // Goes straight to the resolved API; no post-processing is done on the result.
        getSdkApi(activity).bindPhone(activity, callback);
    }

    /**
     * 手机号登录
     */
    private void switchUidByPhone(Activity activity, final MrCallback<ResponseLoginData> callback) {
        MrLogger.d("CommonMrSDK switchUidByPhone");
        // Hands the callback through unchanged, so userid is not updated by this path.
        getSdkApi(activity).switchUidByPhone(activity, callback);
    }

    /**
     * Asks the resolved API to log out, then clears local state at once, without waiting for the
     * callback.
     */
    public void logOut(final Context context, final MrCallback<Void> callback) {
        MrLogger.d("CommonMrSDK logOut");
        getSdkApi(context).logOut(context, callback);
        // Resets cached login state before the floating window check below, which reads its own
        // flag from the same handler.
        DataCacheHandler.userLogoutSuccess();

        // 关闭floatView如果存在的话
        if (DataCacheHandler.isFloatOpen()) {
            FloatingWindowManager.finish(context);
        }

        // Removes the saved login token so the next start does not restore this session.
        MrLoginTokenUtil.clearToken(context);

        // A null id tells the ad statistics SDK that no user is logged in.
        CommonMrAdSdk.getInstance().setUserUniqueID(null);
    }

    public void registerLogout(final Context context, final MrCallback<Void> callback) {
        // Always registers on MrGameSdk; the wrapper runs the full logOut on success, so local
        // state is cleared whichever side started the logout.
        getMrGameSdkApi().registerLogout(context, new CommonLogoutCallback(callback, context));
    }

    public void registerSwitchListener(final Context context, final MrCallback<Void> callback) {
        // Uses the same wrapper as registerLogout, so an account switch also clears local login
        // state and the token.
        getMrGameSdkApi().registerSwitchListener(context, new CommonLogoutCallback(callback, context));
    }

    /**
     * 支付接口
     */
    public void pay(final Activity act, final MrPayEntity mrPayEntity, final MrCallback<Void> callback) {
        // Stamps the logged-in user id onto the caller's entity; before any login this is the
        // empty string.
        mrPayEntity.setUid(userid);

        // The wrapper reports ad revenue after success and filters cancel errors out of failure
        // logging.
        final CommonPayCallBack commonPayCallBack = new CommonPayCallBack(act, callback);

        // Selects between a direct MrGameSdk payment and a status query before a channel payment.
        String mrPlatform = MetadataHelper.getMrPlatform(act);
        // qq游戏 发起支付流程单独处理
        if (!isThirdly(act) || mrPlatform.equals("qqgame")) {
            // 在主线程中调用SDK的支付
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkApi mrGameSdkApi = CommonMrSdk.this.getMrGameSdkApi();
                    // MrGameSdk handles payment when no channel is active, and also for the one
                    // platform key excluded in the condition above.
                    mrGameSdkApi.pay(act, mrPayEntity, commonPayCallBack);
                }
            });
        } else {
            // 先查询支付状态，再决定支付方式
            thirdPayStatus(act, mrPayEntity, commonPayCallBack);
        }

    }

    /**
     * Skips the status query and always takes the third-party route, using ThirdRequestPayNoProductData.
     */
    public void payWithPrice(final Activity activity, final MrPayEntity entity, final MrCallback<Void> callback) {
        // Mutates the caller's entity, like pay.
        entity.setUid(userid);
        // The channel API's payRequest is still tried first inside thirdPayRequestWithPrice; only
        // when it returns false is the no-product request sent.
        CommonPayCallBack commonPayCallBack = new CommonPayCallBack(activity, callback);

        // 第三方请求获取支付参数给支付请求接口请求
        thirdPayRequestWithPrice(activity, entity, commonPayCallBack);
    }

    /**
     * 查询游戏支付状态
     */
    private void thirdPayStatus(Activity activity, MrPayEntity entity, MrCallback<Void> callback) {
        // The presenter receives the status result; payByStatus is the public entry that turns a
        // status code into a payment route.
        MrThirdPayStatusPresent present = new MrThirdPayStatusPresent(activity, entity, callback);
        ThirdRequestPayStatusData requestPayStatusData = new ThirdRequestPayStatusData(activity, entity);
        new MrThirdPayStatusModel(activity, present, requestPayStatusData).executeTask();
    }

    /**
     * Paystatus 1 or 2 is stored on the entity and paid through MrGameSdk; any other value, such
     * as 0, goes to thirdPayRequest and the channel.
     */
    public void payByStatus(final Activity activity, final MrPayEntity entity, final MrCallback<Void> callback, int paystatus) {
        if (paystatus == 1 || paystatus == 2) {
            entity.setPaystatus(paystatus);
            getMrGameSdkApi().pay(activity, entity, callback);
        } else {
            // 第三方请求获取支付参数给支付请求接口请求
            thirdPayRequest(activity, entity, callback);
        }
    }

    /**
     * 请求第三方接口
     */
    private void thirdPayRequest(Activity activity, MrPayEntity entity, MrCallback<Void> callback) {
        // 渠道未自行处理时请求第三方的封装接口
        if (!getSdkApi(activity).payRequest(activity, entity, callback)) {
            // Reached only when the channel API's payRequest returned false, meaning the channel
            // did not handle the request itself; the built-in request with product data is sent
            // instead.
            MrThirdPayPresent mrThirdPayPresent = new MrThirdPayPresent(activity, entity, callback);
            ThirdRequestPayData requestThirdPayData = new ThirdRequestPayData(activity, entity);
            new MrThirdPayModel(mrThirdPayPresent, requestThirdPayData).executeTask();
        }
    }

    private void thirdPayRequestWithPrice(Activity activity, MrPayEntity entity, MrCallback<Void> callback) {
        // 渠道未自行处理时请求第三方的封装接口
        if (!getSdkApi(activity).payRequest(activity, entity, callback)) {
            MrThirdPayPresent mrThirdPayPresent = new MrThirdPayPresent(activity, entity, callback);
            // Same flow as thirdPayRequest but built with the no-product request data.
            ThirdRequestPayNoProductData requestThirdPayData = new ThirdRequestPayNoProductData(activity, entity);
            new MrThirdPayModel(mrThirdPayPresent, requestThirdPayData).executeTask();
        }
    }

    /**
     * Null until thirdPay has run; holds the data from the most recent call afterwards.
     */
    public ThirdResponsePayData getThirdResponsePayData() {
        return thirdResponsePayData;
    }

    /**
     * 第三方支付接口
     */
    public void thirdPay(Activity activity, MrPayEntity entity, MrCallback<Void> callback, ThirdResponsePayData data) {
        // Stored before the order insert so a later thirdPayResultRequest can attach this order
        // number.
        cno = data.getCno();
        thirdResponsePayData = data;

        // Local copy from the entity, which pay and payWithPrice filled from the field of the same
        // name.
        final String userid = entity.getUid();
        MrPayOrderDBHandler.PayOrderEntity payOrderEntity = new MrPayOrderDBHandler.PayOrderEntity(userid, cno);
        // The order (user id, order number) is written to the local database before the channel
        // payment starts, so it exists even if the app dies during payment.
        new MrPayOrderDBHandler(activity).insertPayOrder(payOrderEntity);

        // The channel API does the actual payment with the caller's callback.
        getSdkApi(activity).pay(activity, entity, callback);
    }

    /**
     * 第三方支付结果通知
     */
    public void thirdPayResultRequest(Activity activity, MrCallback<Void> callback, ThirdRequestPayResultData data) {
        // The presenter is created without arguments, so the request's result does not reach the
        // caller.
        MrThirdPayResultPresent present = new MrThirdPayResultPresent();
        // Overwrites the order number with the one saved by the last thirdPay call; without an
        // earlier thirdPay it is null.
        data.getThirdPayInfo().setCno(cno);
        new MrThirdPayResultModel(present, data).executeTask();

        // Success is reported as soon as the request is started, not when it completes; a null
        // callback is allowed.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * 第三方登录
     */
    public void thirdLogin(Context activity, MrThirdLoginPresent present, TencentLoginInfo data) {

        ThirdRequestLoginData loginData = new ThirdRequestLoginData(activity, data);
        // Runs the login request with the channel's login info; the outcome goes to the caller's
        // presenter.
        new MrThirdLoginModel(activity, present, loginData).executeTask();
    }

    /**
     * 渠道第三方登录
     */
    public void channelThirdLogin(Context activity, MrThirdLoginPresent present, String data) {

        ChannelRequestLoginData loginData = new ChannelRequestLoginData(activity, data);
        // Same login model as thirdLogin, but the request is built from a raw string.
        new MrThirdLoginModel(activity, present, loginData).executeTask();
    }


    /**
     * An entity with an empty type is logged and dropped before any SDK sees it.
     */
    public void sendRoleData(final Activity context, final MrRoleEntity mrRoleEntity) {
        if (TextUtils.isEmpty(mrRoleEntity.getType())) {
            MrLogger.e("CommonMrSDK sendRoleData type is null");
            return;
        }
        // Works on a clone so setting the user id does not change the caller's object.
        final MrRoleEntity cloneRoleEntity = (MrRoleEntity) mrRoleEntity.clone();
        cloneRoleEntity.setUserid(userid);

        SdkApi sdkApi = getSdkApi(context);
        sdkApi.sendRoleData(context, cloneRoleEntity);
        // MrGameSdk gets the data exactly once: either as the resolved API or through this extra
        // call.
        if (!(sdkApi instanceof MrGameSdk)) {
            MrGameSdk mrGameSdkApi = getMrGameSdkApi();
            mrGameSdkApi.sendRoleData(context, cloneRoleEntity);
        }
    }

    /**
     * Unlike the other lifecycle hooks this runs before init finishes; the splash is shown here
     * for every platform except the one init handles.
     */
    public void onCreate(Activity activity) {
        if (!"zaogame".equalsIgnoreCase(MetadataHelper.getMrPlatform(activity))) {
            showSplashDialog(activity);
        }

        // 回调第三方
        SdkApi sdkApi = getSdkApi(activity);
        sdkApi.onCreate(activity);

        // Resolved through the same cache, so an instanceof check is enough to avoid calling
        // onCreate twice on MrGameSdk.
        if (!(sdkApi instanceof MrGameSdk)) {
            // 回调通用
            MrGameSdk mrGameSdkApi = getMrGameSdkApi();
            mrGameSdkApi.onCreate(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // Like the hooks below, ignored until init completes.
        if (!this.isInit) return;
        getSdkApi(activity).onNewIntent(activity, intent);
    }

    public void onStart(Activity activity) {
        if (!this.isInit) return;
        getSdkApi(activity).onStart(activity);
    }

    public void onRestart(final Activity act) {
        // The floating window is shown again only when the flag is set; the flag is then cleared
        // whatever happened.
        if (!this.isInit) return;
        getSdkApi(act).onRestart(act);
        if (DataCacheHandler.isOpenQQVip()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MrGameSdk mrGameSdkApi = CommonMrSdk.this.getMrGameSdkApi();
                    mrGameSdkApi.showFloatingWindow(act);
                }
            });
        }
        // Cleared on every restart after init, so the window is shown at most once per flag set.
        DataCacheHandler.setIsOpenQQVip(false);
    }

    public void onResume(Activity activity) {
        // The ad statistics calls run before the isInit check, so resume is tracked even before
        // init completes.
        CommonMrAdSdk.getInstance().startApp(activity);
        CommonMrAdSdk.getInstance().onResume(activity);
        if (!this.isInit) return;
        getSdkApi(activity).onResume(activity);
    }

    public void onPause(Activity activity) {
        if (!this.isInit) return;
        getSdkApi(activity).onPause(activity);
        // Ad pause tracking follows the isInit check, unlike the resume tracking in onResume.
        CommonMrAdSdk.getInstance().onPause(activity);

    }

    public void onStop(Activity activity) {
        if (!this.isInit) return;
        getSdkApi(activity).onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (!this.isInit) return;
        CommonMrAdSdk.getInstance().onDestroy(activity);
        getSdkApi(activity).onDestroy(activity);
        MrGameSdk mrGameSdkApi = getMrGameSdkApi();
        // Stops MrGameSdk's timer after the channel API's onDestroy, whichever API was resolved.
        mrGameSdkApi.removeTimer();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (!this.isInit) return;
        // The channel gets the result first; the pending pay-back below runs after it.
        getSdkApi(activity).onActivityResult(requestCode, resultCode, data);

        // 是否是登陆后回调的支付
        if (requestCode == 4004) {
            // For request code 4004 the stored pay-back runs once and is cleared, so a repeated
            // result does not start it again.
            MrPayBack mrPayBack = DataCacheHandler.getMrPayBack();
            if (mrPayBack != null) {
                mrPayBack.onPayBack();
                DataCacheHandler.setMrPayBack(null);
            }
        }
    }

    public void handleIntent(Intent intent, Activity activity) {
        if (!this.isInit) return;
        getSdkApi(activity).handleIntent(intent);
    }


    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The result is passed to the resolved API and then to the ad statistics SDK.
        if (!this.isInit) return;
        getSdkApi(activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommonMrAdSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        SdkApi sdkApi = getSdkApi(activity);
        // Identity comparison works because both come from the apiMap cache; MrGameSdk is not sent
        // instance state.
        if (sdkApi == getMrGameSdkApi()) {
            return;
        }
        sdkApi.onSaveInstanceState(activity, outState);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        SdkApi sdkApi = getSdkApi(activity);
        // Skipped for MrGameSdk for the same reason as onSaveInstanceState.
        if (sdkApi == getMrGameSdkApi()) {
            return;
        }
        // 通过反射调用渠道sdk的onRestoreInstanceState，未实现时忽略
        callSupportFunc(sdkApi, "onRestoreInstanceState", activity, savedInstanceState);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        SdkApi sdkApi = getSdkApi(activity);
        // Only channel APIs receive configuration changes.
        if (sdkApi == getMrGameSdkApi()) {
            return;
        }
        sdkApi.onConfigurationChanged(activity, newConfig);
    }

    /**
     * Calls a method by name if the object's own class declares it with matching parameter types;
     * returns false otherwise.
     */
    private boolean callSupportFunc(Object sdkApi, String functionName, Object... params) {
        try {
            Class<?>[] types = new Class<?>[params.length];
            for (int i = 0; i < params.length; i++) {
                // An Activity argument is matched as Activity.class, so a game's activity subclass
                // still finds a method declared with an Activity parameter.
                if (params[i] instanceof Activity) {
                    types[i] = Activity.class;
                } else {
                    // Other arguments use their runtime class, so a Bundle matches only a
                    // parameter declared exactly as Bundle; a null argument throws here and ends
                    // in false.
                    types[i] = params[i].getClass();
                }
            }
            // getDeclaredMethod finds only methods declared in that class itself, not inherited
            // ones; a missing method throws and the catch returns false.
            Method method = sdkApi.getClass().getDeclaredMethod(functionName, types);
            if (method != null) {
                method.invoke(sdkApi, params);
                return true;
            }
        } catch (Exception e) {
        }
        // Any failure, including one thrown by the invoked method, becomes false without logging.
        return false;
    }

    /**
     * Lets the game ask whether the resolved API has its own exit dialog before it shows one.
     */
    public boolean hasExitGameDialog(Activity activity) {
        return getSdkApi(activity).hasExitGameDialog();
    }


    public void showExitGameDialog(Activity activity) {
        getSdkApi(activity).showExitGameDialog(activity);
    }


    /**
     * @return 默认返回MrGameSdk
     */
    private SdkApi getSdkApi(Context context) {
        // Falls back to MrGameSdk when the login flag or game-box mode is set, and when the
        // channel class cannot be loaded.
        SdkApi sdkApi;
        if (DataCacheHandler.isLoginOpen() || MetadataHelper.isGameBox(context)) {
            sdkApi = this.getMrGameSdkApi();
        } else {
            String mrPlatform = MetadataHelper.getMrPlatform(context);
            // A listed key uses its mapped class name.
            if (platformMap.containsKey(mrPlatform)) {
                sdkApi = getGameSdkApi(mrPlatform, platformMap.get(mrPlatform));
            } else {
                // 平台名首字母大写拼出实现类名
                char[] ch = mrPlatform.toCharArray();
                // Subtracting 32 changes a lowercase ASCII letter to uppercase. For key "abc", ch
                // becomes "Abc" and the class looked up is com.telbeno.abc.AbcSdk.
                ch[0] = (char) (ch[0] - 32);

                sdkApi = getGameSdkApi(mrPlatform, "com.telbeno." + mrPlatform + "." + new String(ch) + "Sdk");
            }
            // A failed load gives null from getGameSdkApi; MrGameSdk is used instead.
            if (sdkApi == null) {
                sdkApi = this.getMrGameSdkApi();
            }
        }
        return sdkApi;
    }

    /**
     * @return 返回MrGameSdk
     */
    private MrGameSdk getMrGameSdkApi() {
        // Cached under "mrgame", the same key as the table entry, so direct and table lookups
        // share one instance.
        return this.getGameSdkApi("mrgame", "com.telbeno.common.impl.mrgame.MrGameSdk");
    }

    /**
     * Unchecked cast: the caller's target type must match the class actually loaded for the key.
     */
    @SuppressWarnings("unchecked")
    private <T extends SdkApi> T getGameSdkApi(String key, String sdkImplName) {
        // A stored null reads the same as a missing entry, so a class that failed to load is tried
        // again on the next lookup.
        SdkApi sdkApi = apiMap.get(key);
        if (sdkApi == null) {
            try {
                // Needs a public no-argument constructor; any failure is printed and leaves null.
                sdkApi = (SdkApi) Class.forName(sdkImplName).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            apiMap.put(key, sdkApi);
        }
        return (T) sdkApi;
    }

    /**
     * 是否第三方渠道
     */
    private boolean isThirdly(Activity activity) {
        // Follows the same routing as getSdkApi, so a set login flag or game-box mode makes this
        // false.
        SdkApi sdkApi = getSdkApi(activity);
        // Compares exact classes, so a subclass of MrGameSdk counts as a third-party channel.
        return !sdkApi.getClass().equals(MrGameSdk.class);
    }

    /**
     * Wraps a logout or switch listener so local logout cleanup runs before the caller hears about
     * it.
     */
    public class CommonLogoutCallback implements MrCallback<Void> {

        private final MrCallback<Void> callback;
        private final Context ctx;

        CommonLogoutCallback(MrCallback<Void> callback, Context ctx) {
            this.callback = callback;
            this.ctx = ctx;
        }

        @Override
        public void onSuccess(Void aVoid) {
            // The full logOut runs, and the wrapped callback is then handed to the resolved API's
            // logOut.
            CommonMrSdk.this.logOut(ctx, callback);
        }

        @Override
        public void onFail(MrError mrError) {
            callback.onFail(mrError);
        }

        /**
         * Gives access to the wrapped callback.
         */
        public MrCallback<Void> getRegCallback() {
            return callback;
        }
    }

    /**
     * Login wrapper that stores the user id, starts post-login work and lets the caller's callback
     * fire at most once.
     */
    class CommonLoginCallback implements MrCallback<ResponseLoginData> {
        private final Activity act;
        /**
         * Set to null after the first success or failure; later reports then stop at the null
         * checks.
         */
        private MrCallback<ResponseLoginData> callback;

        CommonLoginCallback(MrCallback<ResponseLoginData> callback, Activity act) {
            this.callback = callback;
            this.act = act;
        }

        @Override
        public void onSuccess(final ResponseLoginData dataBean) {
            // A second success after the first is ignored entirely, including the post-login work
            // below.
            if (callback == null) {
                return;
            }
            MrLogger.d("CommonLoginCallback login success");
            // Saved before the caller is told, so pay or role calls made inside the caller's
            // callback already see the new id.
            userid = dataBean.getUid();
            //用户登录成功
            callback.onSuccess(dataBean);
            DataCacheHandler.userLoginSuccess();

            //打开悬浮窗口
            MrGameSdk api = CommonMrSdk.this.getMrGameSdkApi();
            api.showFloatingWindow(act);

            // Cleared before the remaining work, so a failure reported later is logged but not
            // forwarded.
            callback = null;

            CommonMrAdSdk.getInstance().setUserUniqueID(userid);
            // Only a newly registered account sends the register event.
            if (dataBean.isNew()) {
                CommonMrAdSdk.getInstance().registerEvent(act);
            }

            // 查询实名认证状态
            String username = SharedPreferenceUtil.getUsername(act);
            MrQueryRealnameStatePresent present = new MrQueryRealnameStatePresent(act);
            MrRealNameDialog mrRealNameDialog = new MrRealNameDialog(act);
            present.attachDialog(mrRealNameDialog);
            // Starts the real-name state query for this user with 3000 as its first argument; the
            // presenter shows the attached dialog as needed.
            present.doQueryRealnameState(3000, userid, username);

            RequestNoticeData requestNoticeData = new RequestNoticeData(act, userid);
            // Fetches notices for the user; a null presenter means the result is not passed back
            // here.
            new MrObtainNoticeModel(act, null, requestNoticeData).executeTask();
        }

        @Override
        public void onFail(MrError error) {
            // Logging, file saving and error posting happen on every failure, even after the
            // callback was used.
            MrLogger.e("CommonLoginCallback login onFail:" + error.toString());

            AppFileHelper.saveContent(act, MrConstants.getLogcatAppSaveFileName(),
                    "CommonLoginCallback login onFail:" + error.toString());
            ErrorCatchHandler.getInstance().postService(error, "login");

            // callback只回调一次
            if (callback == null) {
                return;
            }
            // Forwarded only the first time; the callback is then cleared, like on success.
            callback.onFail(error);
            callback = null;
        }
    }

    /**
     * Receives MrGameSdk's init result, runs the update check and then finishes init for MrGameSdk
     * alone or together with the channel.
     */
    class CommonInitCallback implements MrCallback<Void> {
        private final Activity act;
        private final MrInitEntity mrInitEntity;
        private final MrCallback<Void> callback;

        CommonInitCallback(Activity act, MrInitEntity mrInitEntity, MrCallback<Void> callback) {
            this.act = act;
            this.mrInitEntity = mrInitEntity;
            this.callback = callback;
        }

        @Override
        public void onSuccess(final Void aVoid) {
            MrLogger.d("CommonInitCallback onSuccess");

            // 检查是否存在更新
            MrGameSdk mrGameSdkApi = CommonMrSdk.this.getMrGameSdkApi();
            // The update check decides whether init continues; if it is showing a dialog, isInit
            // stays false and the caller's callback is never called.
            mrGameSdkApi.handleUpdate(act, new MrCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isShowingDialog) {
                    // MR更新后不走第三方init
                    if (isShowingDialog) {
                        // Shows the queued dialogs and ends init here.
                        DialogManager.getInstance().showDialogs();
                        return;
                    }

                    // A channel platform needs its own init before isInit is set.
                    if (CommonMrSdk.this.isThirdly(act)) {
                        MrLogger.d("SdkApi init");
                        SdkApi sdkApi = CommonMrSdk.this.getSdkApi(act);
                        sdkApi.init(act, mrInitEntity, new MrCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                MrLogger.d("SdkApi init onSuccess");
                                // Only channel init success marks init complete; on failure isInit
                                // stays false and the caller gets the error.
                                CommonMrSdk.this.isInit = true;
                                callback.onSuccess(aVoid);
                            }

                            @Override
                            public void onFail(MrError mrError) {
                                if (mrError == null) {
                                    MrLogger.d("SdkApi init onFail");
                                } else {
                                    MrLogger.d("SdkApi init onFail " + mrError.getCode());
                                }
                                callback.onFail(mrError);
                            }
                        });
                    } else {
                        // Without a channel, MrGameSdk's earlier init is enough to finish.
                        CommonMrSdk.this.isInit = true;
                        callback.onSuccess(aVoid);
                    }
                    // These run right after channel init has started, without waiting for its
                    // result, and also when no channel is used.
                    CommonMrAdSdk.getInstance().activateApp(act);
                    CommonMrSdk.this.getMrGameSdkApi().setServerDomains(act);
                    // Failed HTTP requests are sent again only after the server domains above are
                    // set.
                    CommonMrSdk.this.getMrGameSdkApi().reSendFailHttpRequest(act);
                }

                @Override
                public void onFail(MrError mrError) {
                    // An update check failure ends init with an error dialog; the caller's
                    // callback is not called.
                    MrLogger.e("CommonInitCallback handleUpdate onFail:" + mrError.toString());

                    AppFileHelper.saveContent(act, MrConstants.getLogcatAppSaveFileName(),
                            "CommonInitCallback handleUpdate onFail:" + mrError.toString());
                    ErrorCatchHandler.getInstance().postService(mrError, "updateAPK");
                    DialogUtil.showErrorDialog(act, mrError.getCode(), mrError.getMsg());
                }
            });
        }

        @Override
        public void onFail(MrError mrError) {
            // MrGameSdk init failure is logged, saved and posted, and shown in a dialog; the
            // caller's callback is not called.
            MrLogger.e("CommonInitCallback onFail MrError:" + mrError.toString());

            AppFileHelper.saveContent(act, MrConstants.getLogcatAppSaveFileName(),
                    "CommonInitCallback init onFail:" + mrError.toString());
            ErrorCatchHandler.getInstance().postService(mrError, "init");
            DialogUtil.showErrorDialog(act, mrError.getCode(), mrError.getMsg());
        }
    }

    /**
     * Payment wrapper: passes the result to the game and, after success, reports the paid amount
     * to the ad statistics SDK.
     */
    static class CommonPayCallBack implements MrCallback<Void> {

        MrCallback<Void> callback;
        Activity act;

        public CommonPayCallBack(Activity act, MrCallback<Void> callback) {
            this.act = act;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Void aVoid) {
            // The game is told first; order status polling starts only afterwards.
            callback.onSuccess(null);
            MrLogger.d("test: 支付成功");

            // Replaces the handler's callback on each success, so the handler reports to the
            // latest payment.
            MrPayOrderStatusHandler.getInstance(act).setMrCallback(new MrCallback<Integer>() {
                @Override
                public void onSuccess(Integer amount) {
                    MrLogger.d("支付上报成功，充值金额:" + amount);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Both keys carry the same amount; a JSON error skips the report without
                        // logging.
                        jsonObject.put("price", amount.intValue());
                        jsonObject.put("purchase_money", amount.intValue());
                        CommonMrAdSdk.getInstance().payEvent(act, jsonObject.toString());
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onFail(MrError mrError) {
                    // A failed order query means no ad payment event is sent.
                    MrLogger.d(" 查询订单支付失败==》不上报");
                }
            });
            // Starts the order status check that eventually calls the callback set above.
            MrPayOrderStatusHandler.getInstance(act).work();

        }

        @Override
        public void onFail(MrError mrError) {
            MrLogger.d("test: 支付失败");
            MrLogger.d("test: mrError:" + mrError.toString());
            MrLogger.e("CommonPayCallBack pay onFail:" + mrError.toString());

            // Errors whose message contains "取消" (cancel) skip file logging and error posting; the
            // game still receives every failure.
            if (!mrError.getMsg().contains("取消")) {
                AppFileHelper.saveContent(act, MrConstants.getLogcatAppSaveFileName(),
                        "CommonPayCallBack pay onFail:" + mrError.toString());
                ErrorCatchHandler.getInstance().postService(mrError, "pay");
            }
            callback.onFail(mrError);
        }
    }


    /**
     * 申请动态权限
     */
    public void requestPermissions(final Activity activity, String[] permissions, final MrPermsCallback mrPermsCallback) {
        // On the old permission system, runtime permissions cannot be requested, so success is
        // reported at once without a dialog.
        boolean oldPermissionSystem = XXPermissions.isOldPermissionSystem(activity);
        if (oldPermissionSystem) {
            if (mrPermsCallback != null) {
                mrPermsCallback.onPermissions();
            }
        } else {
            //先弹提示框
            final String[] perms = initPerms(permissions);
            // Shows the explanation dialog first; the system request runs only after the user taps
            // the positive button.
            showPermissionsInstruction(activity, perms, mrPermsCallback);
        }
    }

    /**
     * 查询支付广告上报状态
     */
    public void queryPayAdReportStatus(Context context, MrCallback<Integer> mrCallback, String orderNo, String goodsId, String goodsName, String price, String roleId, String serverId, String channel, String paramExtra) {
        // Passes all arguments to MrPayAdCallbackHandler unchanged.
        MrPayAdCallbackHandler.getInstance().queryPayAdReportStatus(context, mrCallback, orderNo, goodsId, goodsName, price, roleId, serverId, channel, paramExtra);
    }

    /**
     * Merges the caller's permissions with XXPermissions.necessaryPerms into one array.
     */
    private String[] initPerms(String[] permissions) {
        // The HashSet drops duplicates between the two lists; the order of the result is not kept.
        Set<String> permissionList = new HashSet<>(Arrays.asList(XXPermissions.necessaryPerms));

        // A null or empty input returns only the necessary permissions.
        if (permissions != null && permissions.length > 0) {
            permissionList.addAll(Arrays.asList(permissions));
        }

        return permissionList.toArray(new String[permissionList.size()]);
    }

    //弹框说明权限用途，确认后再申请权限
    private void showPermissionsInstruction(final Activity activity, final String[] perms, final MrPermsCallback mrPermsCallback) {
        // Not cancelable, so back or an outside tap cannot close it; one of the two button
        // callbacks always runs.
        new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false).setTitle("权限申请").setMessage("游戏运行需要存储权限、手机状态权限、网络权限。" + "存储权限允许游戏写数据到外部存储，用于防止玩家数据丢失；" + "手机状态权限允许获取手机设备信息，帮助游戏进行优化，请您授权")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mrPermsCallback != null) {
                            mrPermsCallback.onNoPermissions();
                        }
                    }
                })
                .setPositiveButton("申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requests the merged list built by initPerms, not only the caller's
                        // permissions.
                        doRequestPermissions(activity, perms, mrPermsCallback);
                    }
                }).create().show();
    }

    private void doRequestPermissions(Activity activity, String[] permissions, final MrPermsCallback mrPermsCallback) {
        try {
            // Any exception from the request is turned into onNoPermissions, so the caller always
            // gets an answer.
            PermissionGuidanceUtil.request(activity, permissions, mrPermsCallback);
        } catch (Exception e) {
            MrLogger.d("Request Permission Fail:" + e.getMessage());
            mrPermsCallback.onNoPermissions();
        }
    }

    public String getGameId(Activity activity) {
        // Returns the "Mr_GAME_ID" manifest metadata value as stored.
        return MetadataHelper.getMetadataByName(activity, "Mr_GAME_ID");
    }

    public void setFloatInitXY(Activity activity, int x, int y) {
        SdkApi sdkApi = getSdkApi(activity);
        // getSdkApi returns null only if MrGameSdk itself could not be loaded; the call is then
        // skipped.
        if (sdkApi != null) {
            sdkApi.setFloatInitXY(x, y);
        }
    }

    public boolean hasFunction(Activity activity, String functionName) {
        SdkApi sdkApi = getSdkApi(activity);
        // With no resolved API, every function counts as unsupported.
        if (sdkApi != null) {
            return sdkApi.hasFunction(functionName);
        }
        return false;
    }

    public void callFunction(Activity activity, String functionName, String params, MrCallback<String> callback) {
        SdkApi sdkApi = getSdkApi(activity);
        // With no resolved API the callback is never called.
        if (sdkApi != null) {
            sdkApi.callFunction(functionName, params, callback);
        }
    }

    // 空实现
    public void logRoleLevel(String userid, String userlevel, String rolelevel) {

    }

    // 空实现
    public void logSelectServer(String server, String serverName, String role, String rolename) {

    }

    public String getImei(Activity activity) {
        MrLogger.d("CommonMrSDK getImei() is called and Imei:" + MrDeviceIdUtil.getImei(activity));
        // The id is read twice, once for the log and once for the return value.
        return MrDeviceIdUtil.getImei(activity);
    }

    public String getOaid(Activity activity) {

        MrLogger.d("CommonMrSDK getOaid() is called and Oaid:" + MrDeviceIdUtil.getOaid(activity));
        // Reads the OAID twice, once for the log line and once for the return value.
        return MrDeviceIdUtil.getOaid(activity);
    }
}
