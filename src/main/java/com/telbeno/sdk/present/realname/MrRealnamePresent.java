/*
 * Sends a real-name verification (name, ID number, uid and phone) through a model and passes the
 * outcome to the attached view. doRealnameAuth builds the request from the stored context and
 * starts a new model with this presenter as callback. onModelSuccess and onModelFail forward to
 * the view under action id 0 and drop the result when no view is attached.
 */
package com.telbeno.sdk.present.realname;

import android.content.Context;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestRealnameData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.realname.MrRealnameModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.view.MrBaseView;

public class MrRealnamePresent implements MrBasePresent {

  private Context mCtx;
  private MrBaseView mrRealnameAuthLayout;
  private MrBaseModel mrRealnameModel;

  public MrRealnamePresent(Context ctx){
    this.mCtx = ctx;
  }

  @Override
  public void attachView(MrBaseView view) {
    this.mrRealnameAuthLayout = view;
  }

  @Override
  public void detachView(MrBaseView view) {
    if(mrRealnameAuthLayout != null){
      mrRealnameAuthLayout = null;
    }
  }

  @Override
  public boolean isViewAttached() {
    return mrRealnameAuthLayout != null;
  }

  /**
   * Does nothing, so calling it does not stop a started verification.
   */
  @Override
  public void cancelTask(int actionId) {

  }

  public void doRealnameAuth(String idName,String idNumber,String uid,String phone){
    RequestRealnameData requestRealnameData = new RequestRealnameData(mCtx,idName,idNumber,uid,phone);
    mrRealnameModel = new MrRealnameModel(this,requestRealnameData);
    mrRealnameModel.executeTask();
  }

  @Override
  public void onModelSuccess(ResponseData data) {
    if(isViewAttached()){
      // 0 is the only action code this presenter sends, so the view cannot tell separate requests
      // apart by it.
      mrRealnameAuthLayout.onPresentSuccess(0,data);
    }
  }

  @Override
  public void onModelFail(MrError error) {
    if(isViewAttached()){
      mrRealnameAuthLayout.onPresentError(0,error);
    }
  }
}
