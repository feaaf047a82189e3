/*
 * Presenter for the phone-binding flow: one call requests a verification code for a phone number,
 * and another binds the number using that code and a password. Each call records the task it
 * started in curTask, builds a fresh model with this presenter as its callback, and runs it. The
 * model's success or failure is passed to the attached view, tagged with the task code, and is
 * dropped when no view is attached.
 */
package com.telbeno.sdk.present.bind;

import android.content.Context;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestBindPhoneCodeData;
import com.telbeno.sdk.entity.request.RequestBindPhoneData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.bind.MrBindPhoneCodeModel;
import com.telbeno.sdk.model.bind.MrBindPhoneModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.view.MrBaseView;

public class MrBindPhonePresent implements MrBasePresent {

    /**
     * Task codes handed to the view so it can tell which request a callback belongs to.
     */
    public final static int TASK_OBTAIN_PHONE_CODE = 4000;
    public final static int TASK_BIND_PHONE = 4001;
    private Context mCtx;
    private MrBaseView mrBaseLayout;
    private MrBaseModel mrBaseModel;
    /**
     * Set before each model starts and read by both callbacks, so it always reflects the most
     * recently started request.
     */
    private int curTask;

    public MrBindPhonePresent(Context ctx) {
        mCtx = ctx;
    }

    public void obtainPhoneCode(String phoneType, String phoneNumber) {
        curTask = TASK_OBTAIN_PHONE_CODE;
        RequestBindPhoneCodeData requestData = new RequestBindPhoneCodeData(mCtx, phoneType, phoneNumber);
        // Overwrites the previous model reference, so only the latest request stays referenced
        // here.
        mrBaseModel = new MrBindPhoneCodeModel(this, requestData);
        mrBaseModel.executeTask();
    }

    public void doBindPhone(String phoneNumber, String phoneCode, String password) {
        curTask = TASK_BIND_PHONE;
        RequestBindPhoneData requestData = new RequestBindPhoneData(mCtx, phoneNumber, phoneCode, password);
        mrBaseModel = new MrBindPhoneModel(this, requestData);
        mrBaseModel.executeTask();
    }

    @Override
    public void detachView(MrBaseView v) {
        if (mrBaseLayout != null) {
            mrBaseLayout = null;
        }
    }

    @Override
    public void attachView(MrBaseView v) {
        mrBaseLayout = v;
    }

    @Override
    public boolean isViewAttached() {
        return mrBaseLayout != null;
    }

    @Override
    public void cancelTask(int type) {

    }

    @Override
    public void onModelSuccess(ResponseData response) {
        if (!isViewAttached()) {
            return;
        }
        // A curTask value other than the two codes, including the initial 0, reports nothing.
        switch (curTask) {
            case TASK_OBTAIN_PHONE_CODE:
                mrBaseLayout.onPresentSuccess(TASK_OBTAIN_PHONE_CODE, response);
                break;
            case TASK_BIND_PHONE:
                mrBaseLayout.onPresentSuccess(TASK_BIND_PHONE, response);
                break;
        }
    }

    @Override
    public void onModelFail(MrError error) {
        if (!isViewAttached()) {
            return;
        }
        switch (curTask) {
            case TASK_OBTAIN_PHONE_CODE:
                mrBaseLayout.onPresentError(TASK_OBTAIN_PHONE_CODE, error);
                break;
            case TASK_BIND_PHONE:
                mrBaseLayout.onPresentError(TASK_BIND_PHONE, error);
                break;
        }
    }
}
