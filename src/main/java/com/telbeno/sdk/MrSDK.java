/*
 * Entry point the game calls for its own channel. init reads the server domain from the manifest,
 * asks for permissions, then runs device activation; the activation response is cached in
 * DataCacheHandler, where setServerDomains and handleUpdate read it later. Each login path (UI,
 * guest, switch by phone) is wrapped by afterLogin, which stores the uid and token, starts the
 * real-name heartbeat and online polling, and only then tells the game. logOut undoes these steps.
 * The heartbeat task belongs to one instance, so removeTimer only stops a task started by the same
 * object.
 */
package com.telbeno.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.callback.MrPrivacyListener;
import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.dialog.MrPayDialog;
import com.telbeno.sdk.dialog.MrPermissionDialog;
import com.telbeno.sdk.dialog.MrPrivacyAgreementDialog;
import com.telbeno.sdk.dialog.MrUpdateDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.MrInitEntity;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.MrRoleEntity;
import com.telbeno.sdk.entity.request.RequestLogoutData;
import com.telbeno.sdk.entity.request.RequestRoleData;
import com.telbeno.sdk.entity.response.ResponseActivateData;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.handler.DialogManager;
import com.telbeno.sdk.httpmanager.HttpDomainManager;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.MrReportModel;
import com.telbeno.sdk.present.loading.MrActivatePresent;
import com.telbeno.sdk.present.realname.MrHeartbeatQueryRealnameStatePresent;
import com.telbeno.sdk.utils.DeviceUtil;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.MrLoginTokenUtil;
import com.telbeno.sdk.utils.OnlineLogUtils;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.loading.MrInitLoadingView;
import com.telbeno.sdk.windowmanager.FloatingWindowManager;

/**
 * SDK 自有渠道的实现：初始化、登录、支付与登录后的悬浮窗、实名心跳
 */
public class MrSDK {
    /**
     * 实名心跳间隔
     */
    private static final long HEARTBEAT_PERIOD = 5 * 60 * 1000L;

    /**
     * Static so the static notifyLogout and notifySwitch can reach them without an instance; each
     * register call overwrites the previous listener.
     */
    private static MrCallback<Void> logoutCallback;
    private static MrCallback<Void> switchCallback;

    /**
     * Bound to the main looper, so heartbeat queries run on the UI thread whatever thread login
     * finished on.
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * The currently scheduled heartbeat, or null when none is scheduled; removeTimer needs this
     * exact reference to cancel it.
     */
    private Runnable mHeartbeatTask;

    public MrSDK() {
    }

    /**
     * 读取服务端地址，检查必要权限，然后激活设备；激活应答保存在 DataCacheHandler
     */
    public void init(final Activity act, MrInitEntity initEntity, final MrCallback<Void> callback) {
        MrConstants.MAIN_DOMAIN = MetadataHelper.getServerDomain(act);
        // Activation starts only after the permission step reports success; on failure the game
        // gets that error and nothing is activated.
        new MrPermissionDialog().handlePermission(act, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                MrActivatePresent present = new MrActivatePresent(act);
                // The loading view holds the game's callback, so init's final result is reported
                // from there rather than from this method.
                present.attachView(new MrInitLoadingView(act, callback));
                present.startUp();
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        });
    }

    public void loginWithUI(Activity act, MrCallback<ResponseLoginData> callback) {
        MrLoginDialog.showLogin(act, afterLogin(act, callback));
    }

    /**
     * Same post-login steps as the UI login, but the guest request runs with no visible dialog.
     */
    public void loginByGuest(Activity act, MrCallback<ResponseLoginData> callback) {
        MrLoginDialog.guestLogin(act, afterLogin(act, callback));
    }

    /**
     * The result goes straight to the caller without afterLogin, so the stored uid, token and
     * heartbeat are left as they are.
     */
    public void bindPhone(Activity act, MrCallback<ResponseBindData> callback) {
        MrLoginDialog.showBind(act, callback);
    }

    /**
     * A phone switch counts as a fresh login: afterLogin replaces the stored uid and token and
     * restarts the heartbeat for the new uid.
     */
    public void switchUidByPhone(Activity act, MrCallback<ResponseLoginData> callback) {
        MrLoginDialog.showSwitchByPhone(act, afterLogin(act, callback));
    }

    /**
     * 登录成功后保存用户 id 与 token，开始实名心跳与在线时长上报，再通知调用方
     */
    private MrCallback<ResponseLoginData> afterLogin(final Activity act, final MrCallback<ResponseLoginData> callback) {
        return new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                // The token is stored before the heartbeat starts because every heartbeat run
                // reads it again from MrLoginTokenUtil.
                SharedPreferenceUtil.putUserId(act, data.getUid());
                MrLoginTokenUtil.saveToken(act, data.getToken());
                startHeartbeat(act, data.getUid());
                OnlineLogUtils.startPollingService(act);
                // Called last, so by the time the game hears of success the session state is
                // already in place.
                callback.onSuccess(data);
            }

            @Override
            public void onFail(MrError error) {
                // On failure nothing is stored and no timers start.
                callback.onFail(error);
            }
        };
    }

    /**
     * Schedules a task that reposts itself every HEARTBEAT_PERIOD (5 × 60 × 1000 = 300000 ms); the
     * first query runs one full period after login, not at once.
     */
    private void startHeartbeat(final Activity act, final String uid) {
        // Cancels any earlier task, so a second login does not leave two heartbeats running.
        removeTimer();
        mHeartbeatTask = new Runnable() {
            @Override
            public void run() {
                // The uid is fixed for this task, while the token and game id are read again on
                // each run.
                new MrHeartbeatQueryRealnameStatePresent(act).doQueryRealnameState(uid,
                        MrLoginTokenUtil.getToken(act), MetadataHelper.getMrGameId(act));
                // The chain ends only when removeTimer removes the current task.
                mTimerHandler.postDelayed(this, HEARTBEAT_PERIOD);
            }
        };
        mTimerHandler.postDelayed(mHeartbeatTask, HEARTBEAT_PERIOD);
    }

    /**
     * 结束服务端会话与本地登录状态
     */
    public void logOut(Context context, MrCallback<Void> callback) {
        // Built from the stored uid and token before they are cleared below. The report is not
        // awaited, so the game's callback is answered at once.
        RequestLogoutData request = new RequestLogoutData(context, SharedPreferenceUtil.getUserId(context),
                MrLoginTokenUtil.getToken(context));
        new MrReportModel(context, null, request).executeTask();
        removeTimer();
        OnlineLogUtils.stopPollingService(context);
        MrLoginTokenUtil.clearToken(context);
        // The uid is overwritten with an empty string rather than removed.
        SharedPreferenceUtil.putUserId(context, "");
        // The callback may be null; local logout still completes.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void pay(Activity act, MrPayEntity entity, MrCallback<Void> callback) {
        // Invalid parameters fail at once with code -1, and no dialog is shown.
        if (!entity.isValid()) {
            callback.onFail(new MrError(-1, "支付参数错误"));
            return;
        }
        new MrPayDialog(act, entity, callback).show();
    }

    /**
     * 角色信息上报服务端，并作为当前角色缓存（客服页面读取）
     */
    public void sendRoleData(Activity act, MrRoleEntity roleEntity) {
        // Cached before the report is sent, so the cached role changes even if the report fails.
        DataCacheHandler.setLoginRoleInfo(roleEntity);
        new MrReportModel(act, null, new RequestRoleData(act, roleEntity)).executeTask();
    }

    /**
     * The context is not used; only the latest listener is kept.
     */
    public void registerLogout(Context context, MrCallback<Void> callback) {
        logoutCallback = callback;
    }

    public void registerSwitchListener(Context context, MrCallback<Void> callback) {
        switchCallback = callback;
    }

    /**
     * 用户在用户中心退出登录
     */
    public static void notifyLogout() {
        // Does nothing when no listener has been registered.
        if (logoutCallback != null) {
            logoutCallback.onSuccess(null);
        }
    }

    /**
     * 用户在用户中心切换账号
     */
    public static void notifySwitch() {
        // Does nothing when no listener has been registered.
        if (switchCallback != null) {
            switchCallback.onSuccess(null);
        }
    }

    public void removeSmallWindow(Activity act) {
        FloatingWindowManager.removeSmallWindow(act);
        // Keeps the cached float flag in step with the window state.
        DataCacheHandler.setFloatOpen(false);
    }

    public void showFloatingWindow(Activity act) {
        // Creation goes through a UI-thread helper; the open flag is set right after.
        FloatingWindowManager.uiThreadCreateSmallWindow(act);
        DataCacheHandler.setFloatOpen(true);
    }

    public void setFloatInitXY(int x, int y) {
        // Only stores the coordinates in MrConstants; no window is moved here.
        MrConstants.floatInitX = x;
        MrConstants.floatInitY = y;
    }

    /**
     * 备用域名来自激活应答
     */
    public void setServerDomains(Activity act) {
        ResponseActivateData data = DataCacheHandler.getActivateData();
        // Before activation has finished the cache is null and the domains stay unchanged.
        if (data != null) {
            HttpDomainManager.getInstance().setDomains(data.getDomains());
        }
    }

    public void reSendFailHttpRequest(Activity act) {
        // The activity is not used; this retries the requests that MrBaseModel holds as failed.
        MrBaseModel.reSendFailedTasks();
    }

    public void removeTimer() {
        // Does nothing when no task is scheduled; both startHeartbeat and logOut rely on this.
        if (mHeartbeatTask != null) {
            mTimerHandler.removeCallbacks(mHeartbeatTask);
            mHeartbeatTask = null;
        }
    }

    /**
     * 激活应答给出更高的版本时排队一个更新弹窗并回调 true，否则回调 false
     */
    public void handleUpdate(Activity act, MrCallback<Boolean> callback) {
        ResponseActivateData data = DataCacheHandler.getActivateData();
        if (data == null) {
            callback.onFail(new MrError(-1, "未获取到版本信息"));
            return;
        }
        int current;
        // A version code that is not a number counts as 0. Examples: server 12 against app "12"
        // reports false; server 13 reports true.
        try {
            current = Integer.parseInt(DeviceUtil.getAppVersionCode(act));
        } catch (NumberFormatException e) {
            current = 0;
        }
        if (data.getVersionCode() > current) {
            DialogManager.getInstance().addDialog(new MrUpdateDialog(act, data));
            // True means an update dialog was added, not that the user accepted it.
            callback.onSuccess(true);
        } else {
            callback.onSuccess(false);
        }
    }

    public void showMrPrivacyAgreementDialog(Activity act, MrPrivacyListener listener) {
        // The one-argument form shows no cancel button.
        showMrPrivacyAgreementDialog(act, listener, false);
    }

    public void showMrPrivacyAgreementDialog(Activity act, MrPrivacyListener listener, boolean showCancel) {
        new MrPrivacyAgreementDialog(act, listener, showCancel).show();
    }
}
