/*
 * Presenter that registers a new account from a username and password by running the login model
 * with a register request. On success it saves the credentials and the returned uid to shared
 * preferences and to the account database, then tells the attached view. On failure it only tells
 * the view. Both outcomes are reported under task id 1 after the loading indicator is hidden.
 */
package com.telbeno.sdk.present.login;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestRegisterData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.handler.MrUserInfoDbHelper;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.login.MrLoginModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.MrBaseView;

public class MrAccountRegisterPresent implements MrBasePresent {

    private MrBaseView mMrBaseView;
    private MrBaseModel mR2RegisterModel;
    private Context mCtx;
    /**
     * Kept from register so onModelSuccess can store them; a second register call before the first
     * answers overwrites them.
     */
    private String username;
    private String password;

    public MrAccountRegisterPresent(Context context) {
        this.mCtx = context;
    }

    @Override
    public void detachView(MrBaseView v) {
        mMrBaseView = null;
    }

    @Override
    public void attachView(MrBaseView v) {
        mMrBaseView = v;
    }

    @Override
    public boolean isViewAttached() {
        return mMrBaseView != null;
    }

    public void register(String username, String password) {
        this.username = username;
        this.password = password;
        //加载框
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }

        // The trailing "user" and "" arguments are the same for every registration.
        RequestRegisterData requestData = new RequestRegisterData(mCtx, username, password, "user", "");
        mR2RegisterModel = new MrLoginModel(mCtx, this, requestData);
        mR2RegisterModel.executeTask();
    }

    @Override
    public void cancelTask(int type) {
        // Unlike the result callbacks, a cancellation is reported under the caller's type rather
        // than 1, and only when the model confirms it cancelled.
        boolean result = false;
        if (mR2RegisterModel != null) {
            result = mR2RegisterModel.cancelTask();
        }
        if (isViewAttached() && result) {
            mMrBaseView.onPresentError(type, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        MrLogger.d("Login Model(As an account register model) on success");
        //注册的响应中已带有UID，所以不需要再根据username查找UID
        String uid = ((ResponseLoginData) response).getUid();
        SharedPreferenceUtil.putUsername(mCtx, username);
        SharedPreferenceUtil.putPassword(mCtx, password);
        // A fresh registration has no phone, so the stored phone is reset to empty, matching the
        // empty phone in the database row below.
        SharedPreferenceUtil.putPhone(mCtx, "");
        SharedPreferenceUtil.putUserId(mCtx, uid);

        MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new MrUserInfoDbHelper.AccountInfoEntity(uid, username, "", password);
        // Saving happens before the view check, so the credentials persist even if the view
        // detached while the request ran.
        new MrUserInfoDbHelper(mCtx).insertAccountInfo(accountInfoEntity);
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentSuccess(1, response);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("Login Model(As an account register model) on fail");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentError(1, error);
        }
    }

}
