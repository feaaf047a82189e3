/*
 * Switches account by logging in with a phone and password through MrLoginModel, then stores the
 * phone as the saved username. There is only one task, so success and failure reach the attached
 * view with the fixed task id 1. cancelTask ignores the id it is given except when echoing it back
 * in the cancel error.
 */
package com.telbeno.sdk.present.login;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestR2LoginData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.login.MrLoginModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.MrBaseView;

public class MrSwitchByPhonePresent implements MrBasePresent {
    private MrBaseModel mR2LoginModel;
    private MrBaseView mMrBaseView;
    private Context mCtx;
    private String phone;

    public MrSwitchByPhonePresent(Context context) {
        this.mCtx = context;
    }


    @Override
    public void attachView(MrBaseView view) {
        this.mMrBaseView = view;
    }

    @Override
    public void detachView(MrBaseView view) {
        this.mMrBaseView = null;
    }

    @Override
    public boolean isViewAttached() {
        return mMrBaseView != null;
    }

    /**
     * Only the phone is kept; the password goes into the request but is not stored.
     */
    public void doSwitch(String phone, String password) {
        this.phone = phone;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        RequestR2LoginData request = new RequestR2LoginData(mCtx, phone, password);
        mR2LoginModel = new MrLoginModel(mCtx, this, request);
        mR2LoginModel.executeTask();
    }

    @Override
    public void cancelTask(int taskType) {
        boolean canceled = false;
        if (mR2LoginModel != null) {
            canceled = mR2LoginModel.cancelTask();
        }
        if (isViewAttached() && canceled) {
            mMrBaseView.onPresentError(taskType, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        MrLogger.d("Login Model on success");
        // The phone from doSwitch, not a name from the response, becomes the saved username; user
        // id, phone and password preferences stay as they were.
        SharedPreferenceUtil.putUsername(mCtx, phone);
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentSuccess(1, response);
        }

    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("Login Model on fail");
        // Failure is reported at once, with no delay, and the view is skipped when detached.
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentError(1, error);
        }

    }
}
