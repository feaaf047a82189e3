/*
 * Base presenter for a single request wrapped in a loading indicator. Subclasses supply the model
 * through buildModel, and startUp shows the indicator on an attached view, builds the model and
 * runs it. Results, failures and confirmed cancellations all reach the view under task id 1, with
 * the indicator hidden first for results and failures.
 */
package com.telbeno.sdk.present.loading;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrViewModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.view.MrBaseView;

public abstract class MrLoadingPresent implements MrBasePresent {
    protected Context context;
    private MrBaseView loadingLayout;
    private MrViewModel model;

    public MrLoadingPresent(Context context) {
        this.context = context;
    }

    @Override
    public void detachView(MrBaseView v) {
        this.loadingLayout = null;
    }

    @Override
    public void attachView(MrBaseView v) {
        this.loadingLayout = v;
    }

    public void startUp() {
        if (isViewAttached()) {
            loadingLayout.showLoading();
        }
        // Each startUp builds a new model, so cancelTask can only reach the latest one.
        model = buildModel();
        model.executeTask();

    }

    @Override
    public boolean isViewAttached() {
        return loadingLayout != null;
    }

    @Override
    public void cancelTask(int type) {
        // There is nothing to cancel before the first startUp.
        if (model == null) {
            return;
        }
        // The view hears of a cancel only when the model reports that it actually cancelled, and
        // the type argument plays no part.
        boolean result = model.cancelTask();
        if (isViewAttached() && result) {
            loadingLayout.onPresentError(1, MrConstants.CANCEL_ERROR);
        }

    }

    @Override
    public void onModelSuccess(ResponseData response) {
        MrLogger.d("MrLoadingPresent onModelSuccess");
        if (isViewAttached()) {
            loadingLayout.dismissLoading();
            loadingLayout.onPresentSuccess(1, response);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("MrLoadingPresent onModelFail");
        if (isViewAttached()) {
            loadingLayout.dismissLoading();
            loadingLayout.onPresentError(1, error);
        }
    }

    protected abstract MrViewModel buildModel();
}
