/*
 * Reports app activation, start, registration, purchases, resume and pause to the AppLog SDK.
 * Calls that arrive before READ_PHONE_STATE is granted are queued in actionList with their name
 * and argument. A main-thread timer started in the constructor rechecks the permission every five
 * seconds; once the permission is held, it requests the OAID and replays the queue in arrival
 * order. hasPermission gates the queued calls, while hasInit, set only after AppLog.init, gates
 * onResume and onPause.
 */
package com.telbeno.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telbeno.common.api.AdApi;
import com.telbeno.common.utils.Misc;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.permissions.XXPermissions;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条数据统计
 */
public class TouTiaoActionSDK extends AdApi {

    /**
     * Sticky: CheckPermission returns early once this is true, so it is never reset to false.
     */
    private boolean hasPermission;
    private boolean hasInit;


    private Context context;
    private Activity activity;
    /**
     * With a 5000 ms delay, 100 tries means the queue is abandoned about 500 seconds after
     * construction if permission never arrives.
     */
    private final static int TRY_COUNT = 100;
    private final static int DELAY_MS = 5000;

    private int tryCount;
    /**
     * Holds deferred calls in arrival order until TriggerCall replays and clears them.
     */
    private final ArrayList<Action> actionList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());


    public TouTiaoActionSDK() {
        // 定时检查权限，获得权限后补发之前缓存的调用
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // tryCount counts runs, so the 101st run, about 505 s after construction, stops
                // without checking again.
                tryCount++;
                if (tryCount > TRY_COUNT) {
                    Log.d("TouTiaoActionSDK", "TriggerCall Finish No Permission");
                    return;
                }

                CheckPermission();
                if (!hasPermission) {
                    Log.d("TouTiaoActionSDK", "Retry " + tryCount);
                    // Reposting this same Runnable keeps a single chain alive. Returning after
                    // success or after the limit ends the chain.
                    handler.postDelayed(this, DELAY_MS);
                    return;
                }

                // Uses the activity stored by activateApp, so this is null if activateApp was
                // never called.
                Misc.obtainOaid(activity);
                TriggerCall();
                Log.d("TouTiaoActionSDK", "TriggerCall Finish");
            }
        }, DELAY_MS);
    }


    @Override
    public void init(Context context) {
        // Stored before the permission check so that CheckPermission and a later replay of "init"
        // have a context.
        this.context = context;

        CheckPermission();
        if (!hasPermission) {
            actionList.add(new Action("init", null));
            return;
        }

        String appChannel = MetadataHelper.getMrPlatform(context);
        String appId = MetadataHelper.getTouTiaoAppId(context);

        InitConfig config = new InitConfig(appId, appChannel);
        config.setUriConfig(0);

        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(false);
        config.setAbEnable(false);
        config.setEnablePlay(true);

        config.setAutoStart(true);

        //加密和压缩
        AppLog.setEncryptAndCompress(true);

        //初始化SDK
        AppLog.init(context, config);
        // The observer writes the OAID to shared preferences only when the loaded id is non-null.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(final IOaidObserver.Oaid oaid) {
                MrLogger.d("TouTiaoActionSDK setOaidObserver Oaid:" + oaid.id);
                if (oaid.id != null) {
                    SharedPreferenceUtil.saveOaid(context, oaid.id);
                }
            }
        });
        hasInit = true;
    }

    @Override
    public void activateApp(Activity activity) {
        // Saved before the permission check because the queued replay and the OAID request read
        // this field rather than an argument.
        this.activity = activity;
        if (!hasPermission) {
            actionList.add(new Action("activateApp", null));
            return;
        }
        AppLog.onEventV3("active_app");
    }

    @Override
    public void startApp(Activity activity) {
        if (!hasPermission) {
            actionList.add(new Action("startApp", null));
            return;
        }
        AppLog.onEventV3("startApp");
    }

    @Override
    public void registerEvent(Activity activity) {
        if (!hasPermission) {
            actionList.add(new Action("registerEvent", null));
            return;
        }
        GameReportHelper.onEventRegister("mrgame", true);
    }

    @Override
    public void payEvent(Activity activity, String payJson) {
        if (!hasPermission) {
            actionList.add(new Action("payEvent", payJson));
            return;
        }
        // The price comes from the "price" key and defaults to 0, and malformed JSON also leaves
        // it at 0. For example, {"price":600} reports a purchase of 600, while {} or invalid text
        // reports nothing.
        int price = 0;
        try {
            JSONObject orderObject = new JSONObject(payJson);
            price = orderObject.optInt("price", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (price > 0) {
            GameReportHelper.onEventPurchase(
                    null,
                    null,
                    null,
                    1,
                    null,
                    null,
                    true,
                    price
            );
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!hasInit) return;
        AppLog.onEventV3("resumeApp");
    }

    @Override
    public void onPause(Activity activity) {
        if (!hasInit) return;
        AppLog.onEventV3("pauseApp");
    }

    @Override
    public void setUserUniqueID(String userID) {
        AppLog.setUserUniqueID(userID);
    }

    /**
     * Checks the context first and falls back to the activity. With both null, the flag stays
     * false and the timer keeps retrying.
     */
    private void CheckPermission() {
        if (hasPermission) {
            return;
        }
        if (context != null) {
            hasPermission = XXPermissions.isHasPermission(context, "android.permission.READ_PHONE_STATE");
        } else if (activity != null) {
            hasPermission = XXPermissions.isHasPermission(activity, "android.permission.READ_PHONE_STATE");
        }
    }

    /**
     * Runs only after hasPermission is true, so each replayed method runs its real body instead of
     * queueing itself again. init uses the saved context, and the activity calls use the saved
     * activity field rather than the activity first passed in.
     */
    private void TriggerCall() {
        for (int i = 0; i < actionList.size(); i++) {
            Action action = actionList.get(i);
            int method = -1;
            // Names are first mapped to an index and then dispatched. An unrecognised name maps to
            // -1 and falls through to the default case, so it is skipped.
            switch (action.name) {
                case "init":
                    method = 0;
                    break;
                case "activateApp":
                    method = 1;
                    break;
                case "startApp":
                    method = 2;
                    break;
                case "registerEvent":
                    method = 3;
                    break;
                case "payEvent":
                    method = 4;
                    break;
            }
            switch (method) {
                case 0:
                    init(context);
                    break;
                case 1:
                    activateApp(activity);
                    break;
                case 2:
                    startApp(activity);
                    break;
                case 3:
                    registerEvent(activity);
                    break;
                case 4:
                    payEvent(activity, action.param);
                    break;
                default:
                    break;
            }
        }
        // Entries are removed only here, after the loop, not one by one during the replay.
        actionList.clear();
    }


    private class Action {
        public String name;
        public String param;

        public Action(String name, String param) {
            this.name = name;
            this.param = param;
        }
    }

}
