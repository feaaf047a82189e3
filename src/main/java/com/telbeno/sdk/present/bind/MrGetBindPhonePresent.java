/*
 * Presenter that fetches the phone number bound to a user id. doGetBindPhone builds a request and
 * a model with this presenter as callback and starts it. Success and failure are passed to the
 * attached view under the single task code TASK_GET_BIND_PHONE, and are dropped when no view is
 * attached.
 */
package com.telbeno.sdk.present.bind;

import android.content.Context;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestGetBindPhoneData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.bind.MrGetBindPhoneModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.view.MrBaseView;

public class MrGetBindPhonePresent implements MrBasePresent {

    private Context mCtx;
    private MrBaseModel mrBaseModel;
    private MrBaseView mrBaseView;
    /**
     * The only task code this presenter reports, used by both callbacks.
     */
    public final static int TASK_GET_BIND_PHONE = 4002;

    public MrGetBindPhonePresent(Context context) {
        mCtx = context;
    }

    public void doGetBindPhone(String mrUserID) {
        RequestGetBindPhoneData requestData = new RequestGetBindPhoneData(mCtx, mrUserID);
        // A new model is built per call, and the field keeps only the latest one.
        mrBaseModel = new MrGetBindPhoneModel(this, requestData);
        mrBaseModel.executeTask();
    }

    @Override
    public boolean isViewAttached() {
        return mrBaseView != null;
    }

    @Override
    public void cancelTask(int type) {

    }

    @Override
    public void detachView(MrBaseView v) {
        // The argument is ignored: any attached view is cleared.
        if (mrBaseView != null) {
            mrBaseView = null;
        }
    }

    @Override
    public void attachView(MrBaseView v) {
        mrBaseView = v;
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        if (!isViewAttached()) {
            return;
        }
        mrBaseView.onPresentSuccess(TASK_GET_BIND_PHONE, response);
    }

    @Override
    public void onModelFail(MrError error) {
        if (!isViewAttached()) {
            return;
        }
        mrBaseView.onPresentError(TASK_GET_BIND_PHONE, error);
    }
}
