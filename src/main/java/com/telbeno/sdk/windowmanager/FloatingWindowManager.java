/*
 * Shows and hides two overlay views through the system WindowManager: a small floating icon and a
 * full-screen expanded panel. It also opens a user-center dialog and a customer-service page. All
 * state is static and shared: one cached WindowManager, at most one instance of each view, and
 * their layout params. Creating the small window first removes the big one, and the big view is
 * built with the small window's params. Removal is posted to the view's own queue and done by
 * synchronized finish methods, which null the fields so a later create builds the view again; the
 * uiThread wrappers run the matching call on the activity's UI thread.
 */
package com.telbeno.sdk.windowmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.dialog.MrUserCenterDialog;
import com.telbeno.sdk.entity.request.RequestAccountInfoData;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.model.userinfo.MrQueryAccountInfoModel;
import com.telbeno.sdk.ui.activity.CustomerServiceActivity;
import com.telbeno.sdk.ui.manager.AppManager;
import com.telbeno.sdk.utils.MD5;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.MrDeviceIdUtil;
import com.telbeno.sdk.utils.MrLoginTokenUtil;
import com.telbeno.sdk.utils.NetworkUtil;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.floatingwindow.FloatingWindowBigView;
import com.telbeno.sdk.view.floatingwindow.FloatingWindowSmallView;

import java.util.TreeMap;

public class FloatingWindowManager {

    /**
     * Taken from whichever context first reaches getWindowManager; later calls reuse it whatever
     * context they pass.
     */
    private static WindowManager mWindowManager;

    /**
     * 小悬浮窗的参数
     */
    private static WindowManager.LayoutParams smallWindowParams;

    /**
     * 大悬浮窗的参数
     */
    private static WindowManager.LayoutParams bigWindowParams;

    /**
     * 小悬浮窗View的实例
     */
    private static FloatingWindowSmallView smallWindow;

    /**
     * 大悬浮窗View的实例
     */
    private static FloatingWindowBigView bigWindow;

    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * Toggles the VIP icon and the center entry together; does nothing while the big window is not
     * shown.
     */
    public static void setVipIconVisible(boolean isVisible){
        if (bigWindow != null){
            bigWindow.setVipIconVisible(isVisible);
            bigWindow.setCenterVisible(isVisible);
        }
    }


    /**
     * 创建小型悬浮窗
     *
     * @param activity
     */
    public static void createSmallWindow(final Activity activity) {
        WindowManager windowManager = getWindowManager(activity);
        // Keeps only one of the two views on screen, and removes the big one synchronously rather
        // than through the posted removeBigWindow.
        if (bigWindow != null) {
            finishBigWindow(activity);
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // If the small view already exists the whole call is a no-op, so repeated calls never add
        // it twice.
        if (smallWindow == null) {
            smallWindow = new FloatingWindowSmallView(activity);
            // The params object outlives the view. After removeSmallWindow, which keeps it, the
            // icon is re-added with the same params. After finish, which nulls it, the params are
            // rebuilt from saved preferences.
            if (smallWindowParams == null) {
                smallWindowParams = new WindowManager.LayoutParams();
                smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                smallWindowParams.format = PixelFormat.RGBA_8888;
                // Only when the cached float name equals this literal does the icon also get
                // FLAG_LAYOUT_NO_LIMITS, letting it extend past the screen edges. Both branches
                // are non-focusable and not touch-modal, so touches outside the icon still reach
                // the activity.
                if (DataCacheHandler.getFloatName().equals("telbeno_vip_icon")){
                    smallWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }
                else {
                    smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = FloatingWindowSmallView.viewWidth;
                smallWindowParams.height = FloatingWindowSmallView.viewHeight;
                // A stored value of -1 means no saved position. For example, getFloatX returning
                // -1 gives x = MrConstants.floatInitX, while returning 120 gives x = 120; the same
                // rule applies to y.
                smallWindowParams.x = SharedPreferenceUtil.getFloatX(activity) == -1 ? MrConstants.floatInitX :SharedPreferenceUtil.getFloatX(activity);
                smallWindowParams.y = SharedPreferenceUtil.getFloatY(activity) ==-1 ? MrConstants.floatInitY :SharedPreferenceUtil.getFloatY(activity);
            }
            // The view receives the same params object before addView, so it and the window
            // manager share one instance.
            smallWindow.setParams(smallWindowParams);
            windowManager.addView(smallWindow, smallWindowParams);
            smallWindow.setAttachedToWindow(true);
        }
    }

    public static void uiThreadCreateSmallWindow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createSmallWindow(activity);
            }
        });
    }

    /**
     * 将小悬浮窗从屏幕上移除。
     *
     * @param context
     */
    public static void removeSmallWindow(final Context context) {
        // no need to remove small float window when smallWindow is null
        if (smallWindow != null) {
            // Posted to the view's handler so the removal runs on the thread that owns the view.
            // Passing false keeps smallWindowParams for the next creation.
            smallWindow.post(new Runnable() {

                @Override
                public void run() {
                    finishSmallWindow(context, false);
                }
            });
        }
    }

    /**
     * 创建大悬浮窗。
     *
     * @param activity
     */
    public static void createBigWindow(Activity activity) {
        WindowManager windowManager = getWindowManager(activity);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // When the big view is already shown, only its red dot is refreshed.
        if (bigWindow == null) {
            // The big view receives smallWindowParams, which is null if the icon was never created
            // or finish cleared it.
            bigWindow = new FloatingWindowBigView(activity, smallWindowParams);
            if (bigWindowParams == null) {
                bigWindowParams = new WindowManager.LayoutParams();
                bigWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                bigWindowParams.format = PixelFormat.RGBA_8888;
                bigWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // FLAG_LAYOUT_IN_OVERSCAN exists only from API 18, hence the version check.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                    bigWindowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN;
                }
                bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                // The panel fills the whole screen from the top-left origin.
                bigWindowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bigWindowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                bigWindowParams.x = 0;
                bigWindowParams.y = 0;
            } else {
                if (smallWindowParams != null) {
                    bigWindowParams.x = 0;
                    bigWindowParams.y = 0;
                }
            }
            // The red dot reflects the cached new-message flag before the view is attached.
            bigWindow.setRedDotVisibility(DataCacheHandler.getHasNewMsg());
            windowManager.addView(bigWindow, bigWindowParams);
        } else {
            bigWindow.setRedDotVisibility(DataCacheHandler.getHasNewMsg());
        }
    }

    public static void uiThreadCreateBigWindow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createBigWindow(activity);
            }
        });
    }

    /**
     * 将大悬浮窗从屏幕上移除。
     *
     * @param context
     */
    public static void removeBigWindow(final Context context) {
        // no need to remove big float window when bigWindow is null
        if (bigWindow != null) {
            // Like removeSmallWindow, the work is posted to the view's own queue; the null check
            // above makes the call a no-op when no panel exists.
            bigWindow.post(new Runnable() {

                @Override
                public void run() {
                    finishBigWindow(context);
                }
            });
        }
    }

    /**
     * 显示用户中心Dialog，关闭后按登录状态重新创建小悬浮窗
     */
    public static void showUserCenterWindow(Activity activity) {
        // The dialog style is looked up by resource name at runtime.
        int resId = ResourceUtil.getStyleIdentifier(activity, "userCenterDialogStyle");
        MrUserCenterDialog userCenterDialog = new MrUserCenterDialog(activity, resId);
        final Activity finalActivity = activity;

        // When the dialog closes, the small icon is recreated only if the user still counts as
        // logged in.
        userCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                String token = MrLoginTokenUtil.getToken(finalActivity);
                // For the "mrgame" platform, login is judged by a non-empty stored token. The
                // return skips the DataCacheHandler check used for every other platform.
                if (MetadataHelper.getMrPlatform(finalActivity).equals("mrgame")) {
                    if (!TextUtils.isEmpty(token)) {
                        createSmallWindow(finalActivity);
                    }
                    return;
                }
                if (DataCacheHandler.isUserLogined()) {
                    createSmallWindow(finalActivity);
                }
            }
        });
        userCenterDialog.show();
    }

    public static void uiThreadShowUserCenterWindow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUserCenterWindow(activity);
            }
        });
    }

    public static void showCustomerServiceWindow(Activity activity, String moneyAmount) {
        String basicUrl = "http://kefu.sdk.example/api/sdk_kefu";
        // A TreeMap keeps the keys sorted, so the parameters are always passed to
        // getWebUrlWithParam in the same order.
        TreeMap<String, String> paramsMap = new TreeMap<>();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        paramsMap.put("sdk_identification", "samplesdk");
        paramsMap.put("account", SharedPreferenceUtil.getUserId(activity));
        paramsMap.put("app_id", MetadataHelper.getMrGameId(activity));
        paramsMap.put("game_name", MrDeviceIdUtil.getAppName(activity));
        // The amount is passed through unchanged as charge_money.
        paramsMap.put("charge_money", moneyAmount);
        paramsMap.put("channel", MetadataHelper.getMrPlatform(activity));
        paramsMap.put("device_types", "1");
        paramsMap.put("time", timeStamp);
        // The sign is the MD5 of the configured key followed by the same timestamp sent as "time",
        // so both values must come from the single timeStamp above.
        paramsMap.put("sign", MD5.md5(MrConstants.CONFIG_CUSTOMER_SERVICE_KEY + timeStamp));
        String finalUrl = NetworkUtil.getWebUrlWithParam("Get", basicUrl, paramsMap);
        Bundle bundle = new Bundle();
        bundle.putString("url", finalUrl);
        // The built URL is handed to CustomerServiceActivity under the "url" key.
        AppManager.getInstance().readyGo(activity, CustomerServiceActivity.class, bundle);
    }

    /**
     * This does not call showCustomerServiceWindow directly. It starts an account-info query for
     * the stored user id, with null as the model's second argument, and any follow-up is left to
     * the model.
     */
    public static void uiThreadShowCustomerServiceWindow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userId = SharedPreferenceUtil.getUserId(activity);
                RequestAccountInfoData requestAccountInfoData = new RequestAccountInfoData(activity, userId);
                MrQueryAccountInfoModel userInfoModel = new MrQueryAccountInfoModel(activity, null, requestAccountInfoData);
                userInfoModel.executeTask();
            }
        });
    }

    /**
     * 关闭所有FloatingWindow
     */
    public static void finish(final Context context) {
        // Both removals are posted. The small one passes true, which clears its params so the next
        // icon rereads the saved position.
        if (smallWindow != null) {
            smallWindow.post(new Runnable() {

                @Override
                public void run() {
                    finishSmallWindow(context, true);
                }
            });
        }
        if (bigWindow != null) {
            bigWindow.post(new Runnable() {

                @Override
                public void run() {
                    finishBigWindow(context);
                }
            });
        }
    }

    /**
     * Synchronized on the class so posted removals and the direct call from createSmallWindow
     * cannot interleave. The null check makes a second removal a no-op, for example when
     * removeSmallWindow and finish are both queued.
     */
    public synchronized static void finishSmallWindow(Context context, boolean needSetParamsNull) {
        if (smallWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            // The view is detached before finish() and before the field is nulled, so a failing
            // removeView leaves the field set.
            windowManager.removeView(smallWindow);
            smallWindow.finish();
            smallWindow = null;
            if (needSetParamsNull) {
                smallWindowParams = null;
            }
        }
    }

    public synchronized static void finishBigWindow(Context context) {
        if (bigWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigWindow);
            bigWindow = null;
            // Unlike the small window, the big window's params are always discarded and rebuilt on
            // the next createBigWindow.
            bigWindowParams = null;
        }
    }
}
