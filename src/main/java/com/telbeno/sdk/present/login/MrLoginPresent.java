/*
 * Drives the main login screen's four network actions: account/password login, guest login, free
 * login by phone, and login-code request. Each call builds a fresh request and model and starts it
 * with executeTask. currentTask records which action was started last, and the shared
 * onModelSuccess and onModelFail callbacks use it to choose what to persist and which task id to
 * report to the view. Successful logins write user id, name, phone and password into
 * SharedPreferenceUtil, and account logins also save the account through MrUserInfoDbHelper.
 * Persistence happens whether or not a view is attached; loading and results are shown only when
 * one is.
 */
package com.telbeno.sdk.present.login;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestCodeData;
import com.telbeno.sdk.entity.request.RequestFreeLoginData;
import com.telbeno.sdk.entity.request.RequestGuestLoginData;
import com.telbeno.sdk.entity.request.RequestR2LoginData;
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

/**
 * 描述：对应登录主页面的登录、游客登录、获取验证码操作
 */

public class MrLoginPresent implements MrBasePresent {
    /**
     * Each model field holds the latest model of its kind so cancelTask can reach it; a new call
     * replaces the previous reference, leaving an older running model unreachable for cancelling.
     */
    private MrBaseModel mR2LoginModel;
    private MrBaseModel mR2GuestLoginModel;
    private MrBaseModel mR2CodeModel;
    private MrBaseModel mFreeLoginModel;
    private MrBaseView mMrBaseView;
    private Context mCtx;
    /**
     * Task id of the last started action: 1 account login, 2 guest login, 3 free login, 4 code
     * request. Callbacks are interpreted by whatever value it holds when they arrive, so starting
     * a second action before the first answers changes how the first answer is handled.
     */
    private int currentTask;
    private String username;
    /**
     * Kept from login() because onModelSuccess stores this password rather than any value from the
     * response.
     */
    private String password;

    public MrLoginPresent(Context context) {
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
     * 账号密码登录
     *
     * @param username 用户名,不能为空
     * @param password 密码
     */
    public void login(String username, String password) {
        currentTask = 1;
        this.username = username;
        this.password = password;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        RequestR2LoginData request = new RequestR2LoginData(mCtx, username, password);
        mR2LoginModel = new MrLoginModel(mCtx, this, request);
        mR2LoginModel.executeTask();
    }

    /**
     * 游客登录
     */
    public void guestLogin() {
        currentTask = 2;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        RequestGuestLoginData request = new RequestGuestLoginData(mCtx);
        mR2GuestLoginModel = new MrLoginModel(mCtx, this, request);
        mR2GuestLoginModel.executeTask();
    }


    /**
     * 闪验登录
     *
     * @param phone 用户手机号,不能为空
     * @param yytoken 闪验token
     */
    public void freeLogin(String phone, String yytoken) {
        currentTask = 3;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        RequestFreeLoginData request = new RequestFreeLoginData(mCtx, phone,yytoken);
        mFreeLoginModel = new MrLoginModel(mCtx, this, request);
        mFreeLoginModel.executeTask();
    }

    /**
     * 获取验证码
     *
     * @param phone 用户手机号，不能为空
     */
    public void doRequireCode(String phone) {
        currentTask = 4;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        // Requests the code with Type.LOGIN; the register presenter sends the same request type
        // with Type.REGISTER.
        RequestCodeData request = new RequestCodeData(mCtx, phone, RequestCodeData.Type.LOGIN);
        mR2CodeModel = new MrCodeModel(this, request);
        mR2CodeModel.executeTask();
    }

    /**
     * 取消当前登录界面正在执行的任务
     * 参数为任务类型：1 账号登录，2 游客登录，3 闪验登录，4 获取验证码
     * @param taskType
     */
    @Override
    public void cancelTask(int taskType) {
        // canceled stays false for an unknown task type or for a model never started, and then the
        // view receives no cancel error.
        boolean canceled = false;
        switch (taskType) {
            case 1:
                MrLogger.d("user cancel the username login task");
                if (mR2LoginModel != null) {
                    canceled = mR2LoginModel.cancelTask();
                }
                break;
            case 4:
                MrLogger.d("user cancel the require code task");
                if (mR2CodeModel != null) {
                    canceled = mR2CodeModel.cancelTask();
                }
                break;
            case 2:
                MrLogger.d("user cancel the guest login task");
                if (mR2GuestLoginModel != null) {
                    canceled = mR2GuestLoginModel.cancelTask();
                }
                break;
            case 3:
                MrLogger.d("user cancel the free login task");
                if (mFreeLoginModel != null) {
                    canceled = mFreeLoginModel.cancelTask();
                }
                break;
        }
        // The cancel error is sent only when the model reports that cancelling actually succeeded.
        if (isViewAttached() && canceled) {
            mMrBaseView.onPresentError(taskType, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        // A code request carries no login data, so it skips persistence and goes straight to the
        // view; every other task casts the response to ResponseLoginData.
        if (currentTask == 4) {
            MrLogger.d("Get Code Model on success");
            if (isViewAttached()) {
                mMrBaseView.dismissLoading();
                mMrBaseView.onPresentSuccess(currentTask, response);
            }
        } else {
            ResponseLoginData loginData = (ResponseLoginData) response;
            final String uid = loginData.getUid();
            final String username = loginData.getUsername();
            final String phone = loginData.getPhone();
            MrLogger.d("Login Model on success userId:" + uid + ",username:" + username + ",phone:" + phone);
            // Account login saves id, username, the password kept from login(), and phone, storing
            // an empty string when phone is null or empty, then inserts or updates the account row
            // in the local database.
            if (currentTask == 1) {
                SharedPreferenceUtil.putUserId(mCtx, uid);
                SharedPreferenceUtil.putUsername(mCtx, username);
                SharedPreferenceUtil.putPassword(mCtx, password);
                if (TextUtils.isEmpty(phone)) {
                    SharedPreferenceUtil.putPhone(mCtx, "");
                } else {
                    SharedPreferenceUtil.putPhone(mCtx, phone);
                }
                //插入或更新数据
                MrUserInfoDbHelper.AccountInfoEntity entity = new MrUserInfoDbHelper.AccountInfoEntity(uid,
                        username,
                        phone,
                        password);
                MrUserInfoDbHelper dbHelper = new MrUserInfoDbHelper(mCtx);
                dbHelper.insertAccountInfo(entity);
            } else if (currentTask == 2) {
                SharedPreferenceUtil.putUserId(mCtx, uid);
                if (TextUtils.isEmpty(phone)) {
                    SharedPreferenceUtil.putUsername(mCtx, "");
                    SharedPreferenceUtil.putPhone(mCtx, "");
                } else {
                    SharedPreferenceUtil.putPhone(mCtx, phone);
                    SharedPreferenceUtil.putUsername(mCtx, username);
                }
                SharedPreferenceUtil.putPassword(mCtx, "");
            } else if (currentTask == 3) {
                SharedPreferenceUtil.putUserId(mCtx, uid);
                SharedPreferenceUtil.putUsername(mCtx, username);
                SharedPreferenceUtil.putPhone(mCtx, phone);
            }
            if (isViewAttached()) {
                mMrBaseView.dismissLoading();
                mMrBaseView.onPresentSuccess(currentTask, response);
            }
        }
    }

    @Override
    public void onModelFail(final MrError error) {
        MrLogger.d("Login Model on fail");
        if (isViewAttached()) {
            // The error is shown 8 seconds later on a Handler bound to the calling thread's
            // Looper. The view is checked again inside the Runnable because it may have been
            // detached meanwhile, and currentTask is read when the Runnable runs, not when the
            // failure arrived.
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
