/*
 * Adapts SdkApi to a single MrSDK instance: init, login, binding, logout, payment, role and
 * listener hooks pass their arguments straight through to it, while the other lifecycle hooks keep
 * the base no-ops. onDestroy stops the polling service, removes the floating window and then kills
 * the process. showExitGameDialog shows its own confirm dialog, and its positive button exits
 * through MrAppUtil. Extra public methods expose MrSDK features that SdkApi lacks: the floating
 * window, server domains, resending failed requests, timers, updates and the privacy dialog.
 */
package com.telbeno.common.impl.mrgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telbeno.common.api.SdkApi;
import com.telbeno.sdk.MrSDK;
import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.callback.MrPrivacyListener;
import com.telbeno.sdk.entity.MrInitEntity;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.MrRoleEntity;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.utils.MrAppUtil;
import com.telbeno.sdk.utils.OnlineLogUtils;

/**
 * 第三方游戏转SDK接口类
 */
public class MrGameSdk extends SdkApi {

    /**
     * Created with the field, so each MrGameSdk owns its own MrSDK and every delegated call in
     * this class goes to that one object.
     */
    MrSDK mrSdk=new MrSDK();


    @Override
    public void init(Activity mainActivity, MrInitEntity initEntity, MrCallback<Void> callback) {
        mrSdk.init(mainActivity, initEntity, callback);
    }

    @Override
    public void loginWithUI(Activity mainActivity, MrCallback<ResponseLoginData> callback) {
        mrSdk.loginWithUI(mainActivity, callback);
    }

    @Override
    public void loginByGuest(Activity mainActivity, MrCallback<ResponseLoginData> callback) {
        mrSdk.loginByGuest(mainActivity, callback);
    }

    @Override
    public void bindPhone(Activity mainActivity, MrCallback<ResponseBindData> callback) {
        mrSdk.bindPhone(mainActivity, callback);
    }

    @Override
    public void switchUidByPhone(Activity mainActivity, MrCallback<ResponseLoginData> callback) {
        mrSdk.switchUidByPhone(mainActivity, callback);
    }


    @Override
    public void logOut(Context mainActivity, MrCallback<Void> callback) {
        mrSdk.logOut(mainActivity, callback);
    }

    @Override
    public void pay(Activity mainActivity, MrPayEntity mrPayEntity, MrCallback<Void> callback) {
        mrSdk.pay(mainActivity, mrPayEntity, callback);
    }

    @Override
    public void sendRoleData(Activity mainActivity, MrRoleEntity mrRoleEntity) {
        mrSdk.sendRoleData(mainActivity, mrRoleEntity);
    }

    @Override
    public void registerLogout(Context mainActivity, MrCallback<Void> callback) {
        mrSdk.registerLogout(mainActivity, callback);
    }

    @Override
    public void registerSwitchListener(Context mainActivity, MrCallback<Void> callback) {
        mrSdk.registerSwitchListener(mainActivity, callback);
    }

    @Override
    public void onDestroy(Activity mainActivity) {
        // This cleanup has to run before killProcess because nothing after that call executes;
        // moving it below the kill would skip it.
        OnlineLogUtils.stopPollingService(mainActivity);
        mrSdk.removeSmallWindow(mainActivity);
        // Ends the whole app process, so any lifecycle or cleanup code that would run after
        // onDestroy in this process does not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean hasExitGameDialog() {
        return false;
    }

    @Override
    public void showExitGameDialog(final Activity mainActivity) {
        // Builds a dialog bound to mainActivity; as with any Android dialog, this must be called
        // on the main thread while the Activity is alive.
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setMessage("确认退出游戏吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses the dialog, then passes the Activity to MrAppUtil.exitGameProcess to
                // end the game.
                dialog.dismiss();
                MrAppUtil.exitGameProcess(mainActivity);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, and the game keeps running.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    @Override
    public boolean payRequest(Activity mainActivity, MrPayEntity mrPayEntity, MrCallback<Void> callback) {
        return false;
    };

    /**
     * This and the methods below, except setFloatInitXY, are not part of SdkApi, so callers need a
     * MrGameSdk reference to reach them.
     */
    public void showFloatingWindow(Activity mainActivity){
        mrSdk.showFloatingWindow(mainActivity);
    }

    @Override
    public void setFloatInitXY(int x,int y){
        mrSdk.setFloatInitXY(x,y);
    }


    public void setServerDomains(Activity mainActivity){
        mrSdk.setServerDomains(mainActivity);
    }

    public void reSendFailHttpRequest(Activity mainActivity){
        mrSdk.reSendFailHttpRequest(mainActivity);
    }
    public void removeTimer(){
        mrSdk.removeTimer();
    }

    public void handleUpdate(Activity mainActivity, MrCallback<Boolean> callback){
        mrSdk.handleUpdate(mainActivity,callback);
    }

    /**
     * Passes no showCancel flag, so MrSDK's two-argument overload decides whether a cancel option
     * appears.
     */
    public void showMrPrivacyAgreementDialog(Activity mainActivity, MrPrivacyListener listener){
        mrSdk.showMrPrivacyAgreementDialog(mainActivity,listener);
    }

    public void showMrPrivacyAgreementDialog(Activity mainActivity, MrPrivacyListener listener ,boolean showCancel){
        mrSdk.showMrPrivacyAgreementDialog(mainActivity,listener,showCancel);
    }

}
