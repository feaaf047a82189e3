/*
 * Presenter for two user queries by uid: detailed user info and a WeChat code. Each query method
 * records its task id, builds its own model with this presenter as callback and starts it, keeping
 * the two models in separate fields. The callbacks hide the view's loading indicator and pass the
 * result on. Successes are tagged by the response's type, and failures by currentTask, which holds
 * the query started last. With no view attached, results are dropped.
 */
package com.telbeno.sdk.present.loading;

import android.content.Context;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestUserDetailInfoData;
import com.telbeno.sdk.entity.request.RequestWeChatCodeData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseWxCodeData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.userinfo.MrQueryUserDetailInfoModel;
import com.telbeno.sdk.model.userinfo.MrQueryWxCodeModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.view.MrBaseView;

public class MrQueryUserDetailInfoPresent implements MrBasePresent {


    /**
     * Task ids 100 and 101 tell the view which query a callback answers.
     */
    public static final int QUERY_USER_DETAIL_INFO = 100;
    public static final int QUERY_USER_WX_CODE = 101;
    private MrBaseView mMrBaseView;
    private Context mCtx;
    private MrBaseModel mR2QueryUserDetailInfoModel;
    private MrBaseModel mR2QueryUserWxCodeModel;
    /**
     * Holds the query started last, and onModelFail reports under this id.
     */
    private int currentTask;

    public MrQueryUserDetailInfoPresent(Context context) {
        this.mCtx = context;
    }

    public void queryUserDetailInfo(String uid) {
        this.currentTask = QUERY_USER_DETAIL_INFO;
        RequestUserDetailInfoData requestData = new RequestUserDetailInfoData(mCtx, uid);
        mR2QueryUserDetailInfoModel = new MrQueryUserDetailInfoModel(mCtx, this, requestData);
        mR2QueryUserDetailInfoModel.executeTask();
    }

    public void queryUserWXCode(String uid) {
        this.currentTask = QUERY_USER_WX_CODE;
        RequestWeChatCodeData requestData = new RequestWeChatCodeData(mCtx, uid);
        mR2QueryUserWxCodeModel = new MrQueryWxCodeModel(mCtx, this, requestData);
        mR2QueryUserWxCodeModel.executeTask();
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

    @Override
    public void cancelTask(int type) {
        if (!isViewAttached()) {
            return;
        }
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        MrLogger.d("Query Model on success");
        if (isViewAttached()) {
            // Loading is dismissed here even though the query methods themselves never call
            // showLoading.
            mMrBaseView.dismissLoading();
            // each answer names its own query: the other one may have been started since
            mMrBaseView.onPresentSuccess(response instanceof ResponseWxCodeData ? QUERY_USER_WX_CODE
                    : QUERY_USER_DETAIL_INFO, response);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("QueryUserDetailInfo Model on fail");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            // A failure carries no response type, so it is tagged with currentTask instead.
            mMrBaseView.onPresentError(currentTask, error);
        }
    }


}
