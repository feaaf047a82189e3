/*
 * Defines the full set of hooks a channel SDK adapter can receive: Activity lifecycle forwarding,
 * login, binding, logout, payment, role reporting, the exit dialog and a generic named-function
 * call. Every method here is a no-op or returns false, so a subclass overrides only what its
 * channel supports and inherits silent defaults for the rest. No state is held, and none of the
 * defaults invoke the callback they are given.
 */
package com.telbeno.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrInitEntity;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.MrRoleEntity;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.entity.response.ResponseLoginData;

public abstract class SdkApi {

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onNewIntent(Activity mainActivity, Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleIntent(Intent data) {
    }


    public void onStop(Activity mainActivity) {

    }

    public void onRestart(Activity mainActivity) {

    }

    public void onDestroy(Activity mainActivity) {

    }

    public void onConfigurationChanged(Activity mainActivity, Configuration newConfig) {

    }

    public void onStart(Activity mainActivity) {

    }

    public void onPause(Activity mainActivity) {

    }

    public void onResume(Activity mainActivity) {

    }

    public void onSaveInstanceState(Activity mainActivity, Bundle bundle) {
    }

    public void onCreate(Activity mainActivity) {
    }

    /**
     * The base version never invokes callBack, so a caller waiting on it gets no answer unless a
     * subclass overrides this.
     */
    public void callFunction(String functionName, String extraParams, MrCallback<String> callBack) {

    }

    /**
     * Returns false for every name, which matches callFunction doing nothing here.
     */
    public boolean hasFunction(String functionName) {

        return false;
    }


    public void init(Activity mainActivity, MrInitEntity initEntity, MrCallback<Void> callback) {

    }

    public void loginWithUI(Activity mainActivity, MrCallback<ResponseLoginData> callback) {

    }

    public void loginByGuest(Activity mainActivity, MrCallback<ResponseLoginData> callback) {

    }

    public void bindPhone(Activity mainActivity, MrCallback<ResponseBindData> callback) {

    }

    public void switchUidByPhone(Activity mainActivity, MrCallback<ResponseLoginData> callback) {

    }

    /**
     * logOut, registerLogout and registerSwitchListener take a Context rather than an Activity, so
     * a caller can pass any Context.
     */
    public void logOut(Context mainActivity, MrCallback<Void> callback) {

    }

    public void pay(Activity mainActivity, MrPayEntity mrPayEntity, MrCallback<Void> callback) {

    }

    public void sendRoleData(Activity mainActivity, MrRoleEntity mrRoleEntity) {

    }

    public void registerLogout(Context mainActivity, MrCallback<Void> callback) {

    }

    public void registerSwitchListener(Context mainActivity, MrCallback<Void> callback) {

    }

    public void showExitGameDialog(Activity mainActivity) {

    }

    public void setFloatInitXY(int x, int y) {

    }

    public boolean hasExitGameDialog() {

        return false;
    }

    /**
     * Returns false by default; the boolean result is separate from the callback, which the base
     * version never calls.
     */
    public boolean payRequest(Activity mainActivity, MrPayEntity mrPayEntity, MrCallback<Void> callback) {

        return false;
    }
}
