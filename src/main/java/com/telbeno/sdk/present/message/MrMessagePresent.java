/*
 * Forwards three message requests (new-message check, list and detail) to their models and passes
 * each model's result back to the attached view. Each request method records its task code in
 * currentTask, builds a request object from the stored context, creates a fresh model with this
 * presenter as callback and starts it. onModelSuccess and onModelFail tag their result with
 * whatever currentTask holds when the callback arrives, so overlapping requests are all reported
 * under the code of the one started last. Without an attached view, results and cancellations are
 * dropped.
 */
package com.telbeno.sdk.present.message;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestMessageDetailData;
import com.telbeno.sdk.entity.request.RequestMessageHasNewData;
import com.telbeno.sdk.entity.request.RequestMessageListData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.message.MrGetMessageDetailModel;
import com.telbeno.sdk.model.message.MrGetMessageHasNewModel;
import com.telbeno.sdk.model.message.MrGetMessageListModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.view.MrBaseView;

public class MrMessagePresent implements MrBasePresent {

  private Context mCtx;
  private MrBaseView mrMessageView;
  private MrBaseModel mrGetMessageHasNewModel;
  private MrBaseModel mrGetMessageListModel;
  private MrBaseModel mrGetMessageDetailModel;

  /**
   * Codes sent to the view with each result and accepted by cancelTask, so the view can tell which
   * request a callback belongs to.
   */
  public static final int GET_MESSAGE_HAS_NEW = 6000;
  public static final int GET_MESSAGE_LIST = 6001;
  public static final int GET_MESSAGE_DETAIL = 6002;


  /**
   * Code of the most recently started request, read by both model callbacks to label their result.
   */
  private int currentTask;

  public MrMessagePresent(Context ctx) {
    this.mCtx = ctx;
  }

  @Override
  public void attachView(MrBaseView view) {
    this.mrMessageView = view;
  }

  public void getMessageHasNew(String uid){
    currentTask = GET_MESSAGE_HAS_NEW;
    RequestMessageHasNewData requestMessageHasNewData = new RequestMessageHasNewData(mCtx,uid);
    // Each call replaces the stored model, so cancelTask(GET_MESSAGE_HAS_NEW) reaches only the
    // latest check.
    mrGetMessageHasNewModel = new MrGetMessageHasNewModel(this,requestMessageHasNewData);
    mrGetMessageHasNewModel.executeTask();
  }

  public void getMessageList(String uid){
    currentTask = GET_MESSAGE_LIST;
    RequestMessageListData requestMessageListData = new RequestMessageListData(mCtx,uid);
    mrGetMessageListModel = new MrGetMessageListModel(this,requestMessageListData);
    mrGetMessageListModel.executeTask();
  }

  /**
   * readFlag and time are sent as decimal strings, e.g. 3 becomes "3".
   */
  public void getMessageDetail(String msgId,int readFlag,int time){
    currentTask = GET_MESSAGE_DETAIL;
    RequestMessageDetailData messageDetailData = new RequestMessageDetailData(mCtx,msgId,String.valueOf(readFlag),String.valueOf(time));
    mrGetMessageDetailModel = new MrGetMessageDetailModel(this,messageDetailData);
    mrGetMessageDetailModel.executeTask();
  }

  @Override
  public void detachView(MrBaseView view) {
    if(mrMessageView != null){
      mrMessageView = null;
    }
  }

  @Override
  public boolean isViewAttached() {
    return mrMessageView != null;
  }

  @Override
  public void cancelTask(int actionId) {
    boolean cancelSuccess = false;
    // An unknown code, or one whose model was never created, leaves cancelSuccess false, so the
    // view hears nothing.
    switch (actionId){
      case GET_MESSAGE_HAS_NEW:
        if(mrGetMessageHasNewModel != null){
          cancelSuccess = mrGetMessageHasNewModel.cancelTask();
        }
        break;

      case GET_MESSAGE_LIST:
        if(mrGetMessageListModel != null){
          cancelSuccess = mrGetMessageListModel.cancelTask();
        }
        break;
      case GET_MESSAGE_DETAIL:
        if(mrGetMessageDetailModel != null){
          cancelSuccess = mrGetMessageDetailModel.cancelTask();
        }
        break;
    }

    // A cancel is reported only when the model's cancelTask returned true, as CANCEL_ERROR under
    // the cancelled actionId rather than currentTask.
    if(isViewAttached() && cancelSuccess){
      mrMessageView.onPresentError(actionId,MrConstants.CANCEL_ERROR);
    }
  }

  @Override
  public void onModelSuccess(ResponseData data) {
    if(isViewAttached()){
      mrMessageView.onPresentSuccess(currentTask,data);
    }
  }

  @Override
  public void onModelFail(MrError error) {
    if(isViewAttached()){
      mrMessageView.onPresentError(currentTask,error);
    }
  }
}
