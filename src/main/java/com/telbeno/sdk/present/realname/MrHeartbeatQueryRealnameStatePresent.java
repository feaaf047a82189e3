/*
 * Asks the server for the account's real-name verification state and, while it is unverified,
 * shows a non-dismissable dialog guarded by a flag in shared preferences. doQueryRealnameState
 * builds a request from the activity, uid, token and game id and starts a model that calls back
 * into this presenter. The view methods are empty and isViewAttached returns false, so results are
 * handled here directly: success may open the dialog and failure shows a toast.
 */
package com.telbeno.sdk.present.realname;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telbeno.sdk.dialog.MrRealNameDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.HeartbeatRequestRealnameStateData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseHeartbeatRealnameStateData;
import com.telbeno.sdk.model.realname.MrHeartbeatQueryRealnameStateModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.ToastUtil;
import com.telbeno.sdk.view.MrBaseView;

public class MrHeartbeatQueryRealnameStatePresent implements MrBasePresent {

  private Activity mActivity;
  private MrRealNameDialog mrRealNameDialog;

  public MrHeartbeatQueryRealnameStatePresent(Activity activity){
    this.mActivity = activity;
  }

  public void doQueryRealnameState(String uid,String token,String gameId){
    HeartbeatRequestRealnameStateData requestRealnameState = new HeartbeatRequestRealnameStateData(mActivity,uid,token,gameId);
    MrHeartbeatQueryRealnameStateModel model = new MrHeartbeatQueryRealnameStateModel(this,requestRealnameState);
    model.executeTask();
  }


  @Override
  public void attachView(MrBaseView view) {

  }

  @Override
  public void detachView(MrBaseView view) {

  }

  @Override
  public boolean isViewAttached() {
    return false;
  }

  @Override
  public void cancelTask(int actionId) {

  }

  @Override
  public void onModelSuccess(ResponseData data) {
    // The cast requires the model to deliver a ResponseHeartbeatRealnameStateData; any other
    // subtype throws ClassCastException.
    ResponseHeartbeatRealnameStateData responseRealnameStateData = (ResponseHeartbeatRealnameStateData) data;
    int state = responseRealnameStateData.getId_state();
    MrLogger.d("MrHeartbeatQueryRealnameStatePresent onModelSuccess state:"+state);
    boolean isShowRealnameDialog = SharedPreferenceUtil.getShowRealnameDialog(mActivity);
    // only prompt once while the account is not yet verified
    if(state == 0 && !isShowRealnameDialog){
      // Example: state 0 with the flag false shows the dialog and sets the flag, so later
      // heartbeats still reporting state 0 skip it until the flag is cleared.
      mrRealNameDialog = new MrRealNameDialog(mActivity);
      mrRealNameDialog.show();
      mrRealNameDialog.setCanceledOnTouchOutside(false);
      mrRealNameDialog.setCancelable(false);
      // Cancelling the dialog clears the flag, so the next heartbeat that still reports state 0
      // opens it again.
      mrRealNameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          SharedPreferenceUtil.putShowRealnameDialog(mActivity,false);
        }
      });
      // Set right after showing, so a heartbeat arriving while the dialog is open does not stack a
      // second one.
      SharedPreferenceUtil.putShowRealnameDialog(mActivity,true);
    }
  }

  @Override
  public void onModelFail(MrError error) {
    String msg = error.getMsg();
    // Falls back to a fixed message when the error carries no text.
    if(TextUtils.isEmpty(msg)){
      msg = "查询实名状态失败";
    }
    ToastUtil.showRawMsg(mActivity, msg);
  }

}
