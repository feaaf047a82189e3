/*
 * Builds the "mine" page of the user-center dialog. initView inflates the layout once, places it
 * in the dialog and wires the click and touch listeners. initPresenter then fills the version
 * label, either shows stored guest details or starts a user-detail query, and asks whether new
 * messages exist. Presenter results come back through onPresentSuccess and onPresentError, keyed
 * by request code, and update the name, id, phone and red-dot views. Taps on menu rows open the
 * dialog's other pages, and several of those choices depend on the phone field; initView must run
 * before initPresenter because the latter writes to the views it looks up.
 */
package com.telbeno.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telbeno.sdk.dialog.MrUserCenterDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseGetBindPhoneData;
import com.telbeno.sdk.entity.response.ResponseMessageHasNewData;
import com.telbeno.sdk.entity.response.ResponseQueryUserInfoData;
import com.telbeno.sdk.present.bind.MrGetBindPhonePresent;
import com.telbeno.sdk.present.loading.MrQueryUserDetailInfoPresent;
import com.telbeno.sdk.present.message.MrMessagePresent;
import com.telbeno.sdk.present.realname.MrQueryRealnameStatePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.ToastUtil;
import com.telbeno.sdk.view.MrBaseLayout;

public class UserCenterMineLayout extends MrBaseLayout implements View.OnClickListener, View.OnTouchListener{

    /**
     * Menu rows found in the inflated layout by initView; onClick and onTouch compare the incoming
     * view against these exact references to pick a branch.
     */
    View mModifyPasswordItem;
    View mAccountSafeItem;
    View mNewsItem;
    View mLogoutItem;
    View mRealNameItem;
    View mWxItem;
    TextView mUserName;
    TextView mUserId;
    TextView mVersionCode;
    View mBack;
    View mRedDot;

    private Activity act;
    private MrUserCenterDialog mrUserCenterDialog;
    /**
     * Cached account data: username and uid start from shared preferences and are replaced by the
     * detail query, while phone stays null until that query succeeds, or is set empty for a guest.
     */
    private String username;
    private String phone;
    private String uid;

    private int mBackId;
    private int mLayoutId;

    View mLayoutView;
    /**
     * Resource ids resolved by name at runtime through ResourceUtil, kept only to look up the
     * matching views.
     */
    private int modify_password_item_id;
    private int account_safe_item_id;
    private int real_name_item_id;
    private int logout_item_id;
    private int version_code_id;
    private int user_name_id;
    private int user_id;
    private int news_id;
    private int red_dot_id;
    private int wx_id;

    /**
     * Presenters are created lazily and reused; each is attached to this layout so its results
     * arrive in onPresentSuccess or onPresentError.
     */
    private MrGetBindPhonePresent mrGetBindPhonePresent;
    private MrQueryUserDetailInfoPresent mrQueryUserDetailInfoPresent;

    public UserCenterMineLayout(Activity act, MrUserCenterDialog mrUserCenterDialog) {
        super(act);
        this.act = act;
        this.mrUserCenterDialog = mrUserCenterDialog;
    }

    @Override
    public void initView() {
        mLayoutId = ResourceUtil.getLayoutIdentifier(act, "telbeno_user_center_mine");
        // The inflated tree is kept across calls, so a second initView reuses it instead of
        // inflating again, although the layout id is still resolved each time.
        if(mLayoutView == null) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        modify_password_item_id = ResourceUtil.getIdIdentifier(act, "user_center_modify_password_item"); /* ID */
        mModifyPasswordItem  = mLayoutView.findViewById(modify_password_item_id);

        account_safe_item_id = ResourceUtil.getIdIdentifier(act, "user_center_account_safe_item"); /* ID */
        mAccountSafeItem = mLayoutView.findViewById(account_safe_item_id);

        real_name_item_id = ResourceUtil.getIdIdentifier(act, "user_center_real_name_item");
        mRealNameItem = mLayoutView.findViewById(real_name_item_id);

        news_id = ResourceUtil.getIdIdentifier(act, "user_center_news_item");
        mNewsItem = mLayoutView.findViewById(news_id);

        logout_item_id = ResourceUtil.getIdIdentifier(act, "user_center_logout_item"); /* ID */
        mLogoutItem = mLayoutView.findViewById(logout_item_id);


        wx_id = ResourceUtil.getIdIdentifier(act, "user_center_wechat_item"); /* ID */
        mWxItem = mLayoutView.findViewById(wx_id);

        // The red dot is searched in the dialog's whole view tree rather than in mLayoutView,
        // unlike the other views here.
        red_dot_id = ResourceUtil.getIdIdentifier(mCtx,"news_red_dot");
        mRedDot = mrUserCenterDialog.findViewById(red_dot_id);

        user_name_id = ResourceUtil.getIdIdentifier(act, "user_center_username"); /* ID */
        user_id = ResourceUtil.getIdIdentifier(act, "user_center_userId"); /* ID */
        version_code_id = ResourceUtil.getIdIdentifier(act, "user_center_versionCode"); /* ID */


        /* user name  */
        mUserName = (TextView)mLayoutView.findViewById(user_name_id);
        mUserId = (TextView)mLayoutView.findViewById(user_id);
        mVersionCode = (TextView)mLayoutView.findViewById(version_code_id);

        /* BACK */
        mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_mine_back");
        mBack = mLayoutView.findViewById(mBackId);

        // Every menu row gets both listeners: the touch listener only gives press feedback, and
        // the click listener does the action.
        mModifyPasswordItem.setOnClickListener(this);
        mAccountSafeItem.setOnClickListener(this);
        mLogoutItem.setOnClickListener(this);
        mRealNameItem.setOnClickListener(this);
        mWxItem.setOnClickListener(this);
        mNewsItem.setOnClickListener(this);

        mModifyPasswordItem.setOnTouchListener(this);
        mAccountSafeItem.setOnTouchListener(this);
        mLogoutItem.setOnTouchListener(this);
        mRealNameItem.setOnTouchListener(this);
        mWxItem.setOnTouchListener(this);
        mNewsItem.setOnTouchListener(this);

        // The back control has no press animation, only a click handler.
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        if(mrQueryUserDetailInfoPresent == null){
            mrQueryUserDetailInfoPresent = new MrQueryUserDetailInfoPresent(act);
        }
        // Attached on every call so the detail-query answer reaches this instance.
        mrQueryUserDetailInfoPresent.attachView(this);

        this.username = SharedPreferenceUtil.getUsername(act);
        this.uid = SharedPreferenceUtil.getUserId(act);

        mVersionCode.setText("版本号  v3.0.6");

        // An empty stored username is treated as a guest: a fixed name label and the stored uid
        // are shown and phone becomes empty, so password and account taps lead to binding;
        // otherwise the labels are filled later by the detail query.
        if(username.equals("")){
            mUserName.setText("游客");
            mUserId.setText(this.uid);
            phone = "";
        }else {
            mrQueryUserDetailInfoPresent.queryUserDetailInfo(username);
        }
        // A new message presenter is made on each call; its answer toggles mRedDot, and
        // onPresentError ignores its failures.
        MrMessagePresent present = new MrMessagePresent(mCtx);
        present.attachView(this);
        present.getMessageHasNew(SharedPreferenceUtil.getUserId(mCtx));
    }

    @Override
    public void onClick(View v) {
        // Password change needs a bound phone: a null phone (detail query not answered yet) or an
        // empty one shows a warning toast and opens the bind page instead.
        if(v == mModifyPasswordItem) {
            if(phone != null) {
                if(!phone.equals("")) {
                    mrUserCenterDialog.showModifyPassword(phone);
                }else {
                    ToastUtil.show(act, "telbeno_user_center_bind_phone_warm");
                    mrUserCenterDialog.showBind();
                }
            }else {
                ToastUtil.show(act, "telbeno_user_center_bind_phone_warm");
                mrUserCenterDialog.showBind();
            }

        }else if(v == mAccountSafeItem) {
            // With no phone the bind page opens; with one, only a toast says it is already bound.
            if(this.phone == null || this.phone.equals("")) {
                /* not binded phone yet */
                this.mrUserCenterDialog.showBind();
            }else {
                ToastUtil.show(act, "telbeno_user_center_binded_phone");
            }

        }else if(v == mRealNameItem) {
            // A fresh presenter per tap reports to the dialog rather than this layout, using the
            // uid and username held now, which the detail query may already have replaced.
            MrQueryRealnameStatePresent mrQueryRealnameStatePresent = new MrQueryRealnameStatePresent(act);
            mrQueryRealnameStatePresent.attachDialog(mrUserCenterDialog);
            mrQueryRealnameStatePresent.doQueryRealnameState(3001, uid, username);
        }else if(v == mLogoutItem) {
            mrUserCenterDialog.showLogout(username);
        }else if(v == mWxItem) {
            mrUserCenterDialog.showWxCode();
        }else if(v == mNewsItem) {
            mrUserCenterDialog.showMessageList();
        }else if(mBack == v) {
            // Back closes the whole dialog rather than returning to another page.
            mrUserCenterDialog.dismiss();
        }
    }

    /**
     * Queries the bound phone for the stored user id; the answer lands in the TASK_GET_BIND_PHONE
     * branch of onPresentSuccess, which opens the bind-phone page for an empty phone and the
     * success page otherwise.
     */
    public void doGetBindPhone(){
        if(mrGetBindPhonePresent == null){
            mrGetBindPhonePresent = new MrGetBindPhonePresent(act);
        }
        mrGetBindPhonePresent.attachView(this);

        mrGetBindPhonePresent.doGetBindPhone(SharedPreferenceUtil.getUserId(act));
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        /* message "has new" query failures are ignored */
        if(requestCode == MrMessagePresent.GET_MESSAGE_HAS_NEW){
            return;
        }

        // Any other failure closes the whole dialog and shows the raw code and message, so code
        // 1001 with message "timeout" appears as "1001 : timeout".
        this.mrUserCenterDialog.dismiss();
        ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        if(requestCode == MrQueryUserDetailInfoPresent.QUERY_USER_DETAIL_INFO) {

            MrLogger.d("QUERY USER DETAILINFO PRESENT SUCCESS");

            ResponseQueryUserInfoData queryUserInfoData = (ResponseQueryUserInfoData) data;
            // The reply overwrites all three cached fields, so later taps use the server's values.
            username = queryUserInfoData.getUsername();
            uid = queryUserInfoData.getUid();
            phone = queryUserInfoData.getPhone();

            // The name label prefers the phone: a non-empty phone is shown in place of the
            // username, and an empty or null phone falls back to the username.
            if(TextUtils.isEmpty(phone)) {
                mUserName.setText(username);
            }else {
                mUserName.setText(phone);
            }
            mUserId.setText(uid);

            mVersionCode.setText("版本号  v3.0.6");


        }else if(requestCode == MrGetBindPhonePresent.TASK_GET_BIND_PHONE) {
            MrLogger.d("GET BIND PHONE PRESENT SUCCESS");
            ResponseGetBindPhoneData getBindPhoneData = (ResponseGetBindPhoneData) data;
            // This local phone shadows the field, so this reply leaves the cached phone read by
            // onClick unchanged.
            String phone = getBindPhoneData.getPhone();
            if(TextUtils.isEmpty(phone)) {
                this.mrUserCenterDialog.showBindPhone();
            }else {
                this.mrUserCenterDialog.showBindPhoneSuccess(phone);
            }
        }else if(requestCode == MrMessagePresent.GET_MESSAGE_HAS_NEW){
            ResponseMessageHasNewData responseMessageHasNewData = (ResponseMessageHasNewData) data;
            // Only a value of exactly 1 shows the dot; any other value hides it.
            if(responseMessageHasNewData.getHasNew() == 1) {
                this.mRedDot.setVisibility(View.VISIBLE);
            }else {
                this.mRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nothing is kept between shows; initPresenter refills the labels from preferences and the
     * server each time.
     */
    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    /**
     * No loading indicator is shown for this page's requests.
     */
    @Override
    public void showLoading() {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing shrinks the touched row to 80% on both axes; lifting or any move restores full
        // size, so sliding a finger drops the shrink at once.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(v == mRealNameItem) {
                    mRealNameItem.setScaleX(0.8f);
                    mRealNameItem.setScaleY(0.8f);
                }else if(v == mAccountSafeItem) {
                    mAccountSafeItem.setScaleX(0.8f);
                    mAccountSafeItem.setScaleY(0.8f);
                }else if(v == mModifyPasswordItem) {
                    mModifyPasswordItem.setScaleX(0.8f);
                    mModifyPasswordItem.setScaleY(0.8f);
                }else if(v == mWxItem){
                    mWxItem.setScaleX(0.8f);
                    mWxItem.setScaleY(0.8f);
                }else if(v == mNewsItem){
                    mNewsItem.setScaleX(0.8f);
                    mNewsItem.setScaleY(0.8f);
                }else if(v == mLogoutItem){
                    mLogoutItem.setScaleX(0.8f);
                    mLogoutItem.setScaleY(0.8f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                if(v == mModifyPasswordItem){
                    mModifyPasswordItem.setScaleX(1f);
                    mModifyPasswordItem.setScaleY(1f);
                }else if(v == mAccountSafeItem) {
                    mAccountSafeItem.setScaleX(1f);
                    mAccountSafeItem.setScaleY(1f);
                }else if(v == mRealNameItem) {
                    mRealNameItem.setScaleX(1f);
                    mRealNameItem.setScaleY(1f);
                }else if(v == mLogoutItem) {
                    mLogoutItem.setScaleX(1f);
                    mLogoutItem.setScaleY(1f);
                }else if(v == mWxItem){
                    mWxItem.setScaleX(1f);
                    mWxItem.setScaleY(1f);
                }else if(v == mNewsItem){
                    mNewsItem.setScaleX(1f);
                    mNewsItem.setScaleY(1f);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and onClick fires.
        return false;
    }
}
