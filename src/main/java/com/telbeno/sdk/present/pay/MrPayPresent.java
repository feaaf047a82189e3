/*
 * Drives the item-query and place-order requests of the payment flow, showing the view's loading
 * indicator while a request runs and hiding it when the model answers. queryItemInfo and
 * placeOrder set mCurrentTask to 4001 or 4002, build a request from the application context and
 * start a new model with this presenter as callback. Both callbacks read mCurrentTask to pick the
 * code sent to the view and whether to dismiss loading: 4001 and 4002 dismiss it, 4003 reports
 * without touching it, and any other value reports nothing.
 */
package com.telbeno.sdk.present.pay;

import android.app.Activity;
import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.request.RequestPlaceOrderData;
import com.telbeno.sdk.entity.request.RequestQueryItemData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.pay.MrPayPlaceOrderModel;
import com.telbeno.sdk.model.pay.MrPayQueryItemModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.view.MrBaseView;

public class MrPayPresent implements MrBasePresent{

	private Context mCtx;
	private Activity mAct;
	private String cno;
	private String channel;
	private MrBaseView mMrBaseView;
	private MrBaseModel mR2PayQueryItemModel;
	private MrBaseModel mR2PayOrderModel;
	private MrBaseModel mR2PayPayModel;

	// 4001: query item info, 4002: place order, 4003: pay
	private int mCurrentTask;

	public MrPayPresent(Activity act) {
		this.mAct = act;
		// Request objects receive the application context, while the Activity itself is kept in
		// mAct.
		this.mCtx = act.getApplicationContext();
	}

	@Override
	public void detachView(MrBaseView view) {
		mMrBaseView = null;
	}

	@Override
	public void attachView(MrBaseView view) {
		mMrBaseView = view;
	}

	@Override
	public boolean isViewAttached() {
		return mMrBaseView != null;
	}

	public void queryItemInfo(String cno){
		mCurrentTask = 4001;
		// With no view attached the request still runs, but its result is dropped later.
		if(isViewAttached()){
			mMrBaseView.showLoading();
		}
		RequestQueryItemData requestQueryItemData = new RequestQueryItemData(mCtx,cno);
		mR2PayQueryItemModel = new MrPayQueryItemModel(this,requestQueryItemData);
		mR2PayQueryItemModel.executeTask();

	}

	public void pay(String channel,String cno,String token){

	}

	public void placeOrder(MrPayEntity placeOrderEntity,String token) {
		mCurrentTask = 4002;
		if (isViewAttached()) {
			mMrBaseView.showLoading();
		}

		RequestPlaceOrderData requestPlaceOrderData = new RequestPlaceOrderData(mCtx, placeOrderEntity,token);
		mR2PayOrderModel = new MrPayPlaceOrderModel(this,requestPlaceOrderData);
		mR2PayOrderModel.executeTask();
	}

	@Override
	public void cancelTask(int taskId) {
		boolean canceled = false;
		// Codes other than 4001 and 4002 leave canceled false, so the view gets no notice.
		switch (taskId) {
			case 4001:
				MrLogger.d("user cancel the query product info task");
				canceled = mR2PayQueryItemModel.cancelTask();
				break;
			case 4002:
				MrLogger.d("user cancel the place order task");
				canceled = mR2PayOrderModel.cancelTask();
				break;
		}

		// The cancel notice goes out under taskId, not mCurrentTask, and does not call
		// dismissLoading.
		if (isViewAttached() && canceled) {
			mMrBaseView.onPresentError(taskId, MrConstants.CANCEL_ERROR);
		}
	}

	@Override
	public void onModelSuccess(ResponseData responseData) {
		MrLogger.d("Pay MODEL on Success");
		// Example: after placeOrder, mCurrentTask is 4002, so the view gets dismissLoading and
		// then onPresentSuccess(4002, responseData).
		int task = mCurrentTask;
		if(task == 4002 || task == 4001){
			if(isViewAttached()){
				mMrBaseView.dismissLoading();
				mMrBaseView.onPresentSuccess(mCurrentTask,responseData);
			}
		}else if(task == 4003){
			if(isViewAttached()){
				mMrBaseView.onPresentSuccess(mCurrentTask,responseData);
			}
		}
	}

	@Override
	public void onModelFail(MrError error) {
		MrLogger.d("Pay MODEL on fail");
		int task = mCurrentTask;
		if(task == 4002 || task == 4001){
			if(isViewAttached()){
				mMrBaseView.dismissLoading();
				mMrBaseView.onPresentError(mCurrentTask,error);
			}
		}else if(task == 4003){
			if(isViewAttached()){
				mMrBaseView.onPresentError(mCurrentTask,error);
			}
		}
	}
}
