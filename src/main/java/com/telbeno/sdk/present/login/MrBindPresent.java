/*
 * Presenter for binding a phone to the current account in two steps: doRequireCode asks for a
 * verification code (task 31), and doBind submits username, phone and password (task 32). Each
 * step records currentTask, shows loading on an attached view, builds its own model with this
 * presenter as callback and starts it. The callbacks hide loading and report under currentTask. A
 * successful bind also writes the returned username and phone to shared preferences and stores the
 * account in the user database, using the uid already saved and the password given to doBind.
 */
package com.telbeno.sdk.present.login;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestBindData;
import com.telbeno.sdk.entity.request.RequestCodeData;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.handler.MrUserInfoDbHelper;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.login.MrBindModel;
import com.telbeno.sdk.model.login.MrCodeModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.MrBaseView;

public class MrBindPresent implements MrBasePresent {
    private Context mCtx;
    private MrBaseView mMrBaseView;
    private MrBaseModel mR2CodeModel;
    private MrBaseModel mR2BindModel;
    /**
     * Holds 31 after a code request and 32 after a bind; the callbacks use it to label results and
     * to decide whether to persist.
     */
    private int currentTask;
    /**
     * Held for onModelSuccess, since only the username and phone are read from the bind response.
     */
    private String mPassword;

    public MrBindPresent(Context context) {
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
        currentTask = 31;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        RequestCodeData requestData = new RequestCodeData(mCtx, phone, RequestCodeData.Type.BIND);
        mR2CodeModel = new MrCodeModel(this, requestData);
        mR2CodeModel.executeTask();
    }

    public void doBind(String username, String phone, String password) {
        currentTask = 32;
        this.mPassword = password;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        RequestBindData requestData = new RequestBindData(mCtx);
        requestData.setPhoneBindType(username, phone, password);
        mR2BindModel = new MrBindModel(this, requestData);
        mR2BindModel.executeTask();
    }

    @Override
    public void cancelTask(int type) {
        boolean result = false;
        // The type chooses which model to cancel; any other value cancels nothing and reports
        // nothing.
        switch (type) {
            case 32:
                if (mR2BindModel != null) {
                    MrLogger.d("user cancel the bind task");
                    result = mR2BindModel.cancelTask();
                }
                break;
            case 31:
                if (mR2CodeModel != null) {
                    MrLogger.d("user cancel the require code task");
                    result = mR2CodeModel.cancelTask();
                }
                break;
        }
        // Only a cancel the model confirms is reported, as CANCEL_ERROR under the same type.
        if (isViewAttached() && result) {
            mMrBaseView.onPresentError(type, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        MrLogger.d("BIND MODEL on success");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentSuccess(currentTask, response);
        }
        // Persistence runs after the view is told, whether or not a view is attached.
        if (currentTask == 32) {
            // Bind responses are expected to be ResponseBindData.
            ResponseBindData responseBindData = (ResponseBindData) response;

            // The uid is not taken from the bind response; the one saved earlier in preferences is
            // reused.
            String uid = SharedPreferenceUtil.getUserId(mCtx);
            String newUserName = responseBindData.getUsername();
            String newPhone = responseBindData.getPhone();

            SharedPreferenceUtil.putUsername(mCtx, newUserName);
            SharedPreferenceUtil.putPhone(mCtx, newPhone);

            MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new MrUserInfoDbHelper.AccountInfoEntity(uid, newUserName, newPhone, mPassword);
            new MrUserInfoDbHelper(mCtx).insertAccountInfo(accountInfoEntity);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("BIND MODEL on fail");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentError(currentTask, error);
        }
    }
}
