/*
 * Loads terms information through MrTermsModel and forwards the result to the attached view.
 * queryTermsInfo shows loading, builds a RequestTermsData and starts a new model; the model's
 * callbacks dismiss loading and report success or error with the fixed task id 1.
 */
package com.telbeno.sdk.present.login;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestTermsData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.login.MrTermsModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.view.MrBaseView;

public class MrTermsPresent implements MrBasePresent {
    private MrBaseView mMrBaseView;
    private Context mCtx;
    /**
     * Holds the most recently started model so cancelTask can stop it; a second query replaces the
     * reference.
     */
    private MrBaseModel mR2TermsModel;

    public MrTermsPresent(Context context) {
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
     * 获取条款信息
     */
    public void queryTermsInfo() {
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        RequestTermsData request = new RequestTermsData(mCtx);
        mR2TermsModel = new MrTermsModel(this, request);
        mR2TermsModel.executeTask();
    }

    @Override
    public void cancelTask(int taskType) {
        // Any task id cancels the current terms request. The id is only echoed back in the cancel
        // error, which is sent only when a view is attached and the model reports that cancelling
        // succeeded.
        boolean canceled = false;
        if (mR2TermsModel != null) {
            canceled = mR2TermsModel.cancelTask();
        }
        if (isViewAttached() && canceled) {
            mMrBaseView.onPresentError(taskType, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        MrLogger.d("Terms Model on success");
        // Nothing is stored here; without an attached view the response is dropped.
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentSuccess(1, response);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("Terms Model on fail");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentError(1, error);
        }
    }

}
