/*
 * Runs the phone-registration screen's two actions: requesting a registration code (task 21) and
 * registering with phone, password and code (task 22). Each action builds a new request and model
 * and records its id in currentTask, which the shared callbacks use to decide whether to persist
 * an account and which id to report to the attached view. A successful registration saves the new
 * account to SharedPreferenceUtil and MrUserInfoDbHelper, using the phone and password kept from
 * doRegister. Failures reach the view only after an 8-second delay.
 */
package com.telbeno.sdk.present.login;

import android.content.Context;
import android.os.Handler;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestCodeData;
import com.telbeno.sdk.entity.request.RequestRegisterData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.handler.MrUserInfoDbHelper;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.model.login.MrCodeModel;
import com.telbeno.sdk.model.login.MrLoginModel;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.MrBaseView;

public class MrPhoneRegisterPresent implements MrBasePresent {
    private MrBaseModel mR2CodeModel;
    private MrBaseModel mR2RegisterModel;
    private MrBaseView mMrBaseView;
    private Context mCtx;
    private int currentTask;
    /**
     * Remembered from doRegister because onModelSuccess stores these values, not ones taken from
     * the response.
     */
    private String phone;
    private String password;

    public MrPhoneRegisterPresent(Context context) {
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
     * 获取验证码
     *
     * @param phone 用户的手机号
     */
    public void doRequireCode(String phone) {
        currentTask = 21;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        // Type.REGISTER distinguishes this code request from the login screen's Type.LOGIN
        // request.
        RequestCodeData request = new RequestCodeData(mCtx, phone, RequestCodeData.Type.REGISTER);
        mR2CodeModel = new MrCodeModel(this, request);
        mR2CodeModel.executeTask();
    }

    /**
     * 手机号码注册
     * @param phone 用户的手机号
     * @param password 用户密码
     * @param verifyCode 验证码
     */
    public void doRegister(String phone, String password, String verifyCode) {
        currentTask = 22;
        this.phone = phone;
        this.password = password;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        // Registration runs through MrLoginModel with the fixed type string "phone", and its
        // success response is cast to ResponseLoginData below.
        RequestRegisterData request = new RequestRegisterData(mCtx, phone, password, "phone", verifyCode);
        mR2RegisterModel = new MrLoginModel(mCtx, this, request);
        mR2RegisterModel.executeTask();
    }

    @Override
    public void cancelTask(int taskType) {
        // Only ids 21 and 22 map to a model; any other id, or a model not yet created, leaves
        // canceled false and sends no cancel error.
        boolean canceled = false;
        switch (taskType) {
            case 22:
                if (mR2RegisterModel != null) {
                    MrLogger.d("user cancel the phone register task");
                    canceled = mR2RegisterModel.cancelTask();
                }
                break;
            case 21:
                if (mR2CodeModel != null) {
                    MrLogger.d("user cancel the require code task");
                    canceled = mR2CodeModel.cancelTask();
                }
                break;
        }
        if (isViewAttached() && canceled) {
            mMrBaseView.onPresentError(taskType, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        MrLogger.d("Phone Register MODEL on success");
        // Only task 22 persists: uid and username come from the response, while phone and password
        // come from the fields set in doRegister. A task 21 success just closes loading and
        // forwards the response.
        if (currentTask == 22) {
            ResponseLoginData loginData = (ResponseLoginData) response;
            final String uid = loginData.getUid();
            final String username = loginData.getUsername();
            SharedPreferenceUtil.putUserId(mCtx, uid);
            SharedPreferenceUtil.putUsername(mCtx, username);
            SharedPreferenceUtil.putPhone(mCtx, phone);
            SharedPreferenceUtil.putPassword(mCtx, password);
             //插入或更新数据
            MrUserInfoDbHelper.AccountInfoEntity entity = new MrUserInfoDbHelper.AccountInfoEntity(uid,
                    username,
                    phone,
                    password);
            MrUserInfoDbHelper dbHelper = new MrUserInfoDbHelper(mCtx);
            dbHelper.insertAccountInfo(entity);
        }
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentSuccess(currentTask, response);
        }
    }

    @Override
    public void onModelFail(final MrError error) {
        MrLogger.d("FPhone Register MODEL on fail");
        // After 8000 ms the view is checked again before reporting, and the task id sent is
        // whatever currentTask holds at that moment.
        if (isViewAttached()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        mMrBaseView.dismissLoading();
                        mMrBaseView.onPresentError(currentTask, error);
                    }
                }
            }, 8000L);
        }
    }
}
