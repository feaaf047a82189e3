/*
 * Page-less present that runs the real-name state query and turns the answer into dialog changes.
 * A caller first attaches a dialog, then calls doQueryRealnameState with a request code. The code
 * is stored in mRequestCode so the success callback knows which flow it belongs to. onModelSuccess
 * acts only when the code matches the attached dialog's type. onModelFail only shows a toast.
 */
package com.telbeno.sdk.present.realname;

import android.app.Activity;
import android.text.TextUtils;

import com.telbeno.sdk.dialog.MrBaseDialog;
import com.telbeno.sdk.dialog.MrRealNameDialog;
import com.telbeno.sdk.dialog.MrUserCenterDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.HeartbeatRequestRealnameStateData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseHeartbeatRealnameStateData;
import com.telbeno.sdk.model.realname.MrHeartbeatQueryRealnameStateModel;
import com.telbeno.sdk.present.MrNoViewPresent;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.MrLoginTokenUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.ToastUtil;

/**
 * 查询实名状态，并通过附加的 Dialog 展示结果，不持有页面：
 * 3000 登录后，未实名时弹出 MrRealNameDialog（不可取消）；
 * 3001 用户中心，已实名显示认证结果页，否则显示实名表单。
 */
public class MrQueryRealnameStatePresent extends MrNoViewPresent {
    private static final int QUERY_AFTER_LOGIN = 3000;
    private static final int QUERY_USER_CENTER = 3001;

    private final Activity mActivity;
    /**
     * Set by attachDialog; if it is never set, or its type does not match the request code, a
     * successful result changes nothing.
     */
    private MrBaseDialog mDialog;
    /**
     * Read in onModelSuccess, so a newer doQueryRealnameState call changes how an earlier query's
     * result is handled if that result arrives later.
     */
    private int mRequestCode;

    public MrQueryRealnameStatePresent(Activity activity) {
        this.mActivity = activity;
    }

    public void attachDialog(MrBaseDialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * @param requestCode QUERY_AFTER_LOGIN 或 QUERY_USER_CENTER
     * @param username    未使用，按账号 uid 查询
     */
    public void doQueryRealnameState(int requestCode, String uid, String username) {
        mRequestCode = requestCode;
        // The query is keyed by uid, the stored login token and the meta-data game id; username is
        // not passed on.
        HeartbeatRequestRealnameStateData request = new HeartbeatRequestRealnameStateData(mActivity, uid,
                MrLoginTokenUtil.getToken(mActivity), MetadataHelper.getMrGameId(mActivity));
        new MrHeartbeatQueryRealnameStateModel(this, request).executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        ResponseHeartbeatRealnameStateData data = (ResponseHeartbeatRealnameStateData) response;
        if (mRequestCode == QUERY_AFTER_LOGIN && mDialog instanceof MrRealNameDialog) {
            // Only id_state 0 shows the dialog here; the finishing check avoids showing a dialog
            // over an Activity that is closing.
            if (data.getId_state() == 0 && !mActivity.isFinishing()) {
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(false);
                mDialog.show();
                // 心跳据此不再重复弹出，认证成功后清除
                SharedPreferenceUtil.putShowRealnameDialog(mActivity, true);
            }
        } else if (mRequestCode == QUERY_USER_CENTER && mDialog instanceof MrUserCenterDialog) {
            MrUserCenterDialog dialog = (MrUserCenterDialog) mDialog;
            // Only id_state 1 counts as verified; any other value, including 0, shows the form.
            if (data.getId_state() == 1) {
                dialog.showRealNameAuthSuccess(data.getId_name(), data.getId_number());
            } else {
                dialog.showRealName();
            }
        }
    }

    @Override
    public void onModelFail(MrError error) {
        String msg = error.getMsg();
        // A null or empty error message falls back to a fixed text, so the toast is never blank.
        if (TextUtils.isEmpty(msg)) {
            msg = "查询实名状态失败";
        }
        ToastUtil.showRawMsg(mActivity, msg);
    }
}
