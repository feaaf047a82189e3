/*
 * Presenter for resetting a forgotten password in two steps: doRequireCode requests a verification
 * code for a phone (task 11), and doFindPwd submits the phone, code and new password (task 12).
 * Each step records currentTask, shows loading on an attached view, builds its own model with this
 * presenter as callback and starts it. A successful reset stores the new password in shared
 * preferences and rewrites the account's database row before the view is told. Failures and code
 * requests only notify the view under currentTask.
 */
package com.telbeno.sdk.present.login;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestCodeData;
import com.telbeno.sdk.entity.request.RequestPwdData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.handler.MrUserInfoDbHelper;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.login.MrCodeModel;
import com.telbeno.sdk.model.login.MrPwdModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.MrBaseView;

public class MrFindPwdPresent implements MrBasePresent {

    private Context mCtx;
    private MrBaseView mMrBaseView;
    private MrBaseModel mR2CodeModel;
    private MrBaseModel mR2PwdModel;
    /**
     * The callbacks read this to label results and to decide whether a success is a password
     * reset.
     */
    private int currentTask;
    private String phone;
    private String password;

    public MrFindPwdPresent(Context context) {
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

    public void doRequireCode(String phone) {
        currentTask = 11;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        RequestCodeData requestData = new RequestCodeData(mCtx, phone, RequestCodeData.Type.PWD);
        mR2CodeModel = new MrCodeModel(this, requestData);
        mR2CodeModel.executeTask();
    }

    public void doFindPwd(String phone, String code, String pwd) {
        currentTask = 12;
        this.phone = phone;
        // Kept for onModelSuccess, where the new password is persisted.
        this.password = pwd;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        RequestPwdData requestData = new RequestPwdData(mCtx, phone, pwd, code);
        mR2PwdModel = new MrPwdModel(this, requestData);
        mR2PwdModel.executeTask();
    }

    @Override
    public void cancelTask(int type) {
        boolean result = false;
        // Type 12 cancels the reset model and 11 the code model; any other value leaves result
        // false, so nothing is reported.
        switch (type) {
            case 12:
                if (mR2PwdModel != null) {
                    MrLogger.d("user cancel the find pwd task");
                    result = mR2PwdModel.cancelTask();
                }
                break;
            case 11:
                if (mR2CodeModel != null) {
                    MrLogger.d("user cancel the require code task");
                    result = mR2CodeModel.cancelTask();
                }
                break;
        }
        if (isViewAttached() && result) {
            mMrBaseView.onPresentError(type, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        MrLogger.d("Find PWD MODEL on success");
        if (currentTask == 12) {
            // The password is saved first, then uid, username and phone are read back from
            // preferences to build the account row.
            SharedPreferenceUtil.putPassword(mCtx, password);

            // These values come from preferences as last saved, not from the reset response.
            String uid = SharedPreferenceUtil.getUserId(mCtx);
            String newUserName = SharedPreferenceUtil.getUsername(mCtx);
            String newPhone = SharedPreferenceUtil.getPhone(mCtx);

            MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new MrUserInfoDbHelper.AccountInfoEntity(uid, newUserName, newPhone, password);
            new MrUserInfoDbHelper(mCtx).insertAccountInfo(accountInfoEntity);

        }
        // The persistence above runs even with no view attached; only the notification depends on
        // one.
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentSuccess(currentTask, response);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("Find PWD MODEL on fail");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentError(currentTask, error);
        }
    }
}
