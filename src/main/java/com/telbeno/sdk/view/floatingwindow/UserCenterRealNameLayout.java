/*
 * Shows the real-name form of the user-center dialog, with a name field and an ID-card number
 * field. initView inflates the layout once, wires the back and OK buttons and the focus listener,
 * then calls restoreState so both fields display their kept State objects. Fields are checked when
 * they lose focus and again on OK; when both pass, the trimmed values with the stored uid and
 * phone go to the real-name presenter. Its reply either shows the server message or opens the
 * success page with the submitted values. saveState copies the inputs into the State objects and
 * sets isSaving, which turns off focus-loss checks until initView runs again.
 */
package com.telbeno.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telbeno.sdk.dialog.MrUserCenterDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseRealnameData;
import com.telbeno.sdk.present.realname.MrRealnamePresent;
import com.telbeno.sdk.utils.RegExpUtil;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.ToastUtil;
import com.telbeno.sdk.view.MrBaseLayout;
import com.telbeno.sdk.widget.MrEditTextView;

public class UserCenterRealNameLayout extends MrBaseLayout implements MrEditTextView.OnEtFocusChangeListener {

    private View mLayoutView;
    /**
     * Ids are resolved by name only while still zero, so later initView calls reuse them.
     */
    private int mBackId;
    private int mRealNameId;
    private int mIdentityCardNumId;
    private int mOkId;
    private int mLayoutId;

    private View mBack;
    private MrEditTextView mRealNameEt;
    private MrEditTextView mIdentityCardNumEt;
    private Button mOkBtn;

    /**
     * Per-field display state (content, error key, focus) that survives between initView calls;
     * restoreState creates it, so it is null before the first initView.
     */
    private MrEditTextView.State mRealNameState;
    private MrEditTextView.State mIdentityCardNumState;

    /* realName & identity */
    private String realname;
    /**
     * Values captured when OK is accepted and handed to the success page if the server agrees.
     */
    private String idcardnum;

    private MrRealnamePresent mrRealnamePresent;

    /**
     * True from saveState until the next initView; while set, losing focus does not validate.
     */
    private boolean isSaving;

    public UserCenterRealNameLayout(Activity activity, MrUserCenterDialog mrUserCenterDialog) {
        super(activity);
        this.mrUserCenterDialog = mrUserCenterDialog;
    }

    private MrUserCenterDialog mrUserCenterDialog;

    @Override
    protected void initView() {
        // Cleared on every show so focus-loss validation works again.
        isSaving = false;
        if(mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "telbeno_user_center_real_name_authentication");
        }
        if(mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        if(mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_real_name_back");  /* ID */
        }

        if(mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "real_name_et"); /* ID */
        }

        if(mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "identity_card_num_et"); /* ID */
        }

        if(mOkId == 0) {
            mOkId = ResourceUtil.getIdIdentifier(mCtx, "ok_btn"); /* ID */
        }

        /* BACK */
        mBack = mLayoutView.findViewById(mBackId);
        mRealNameEt = (MrEditTextView)mLayoutView.findViewById(mRealNameId);

        mIdentityCardNumEt = (MrEditTextView)mLayoutView.findViewById(mIdentityCardNumId);
        mOkBtn = (Button)mLayoutView.findViewById(mOkId);

        mBack.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        mRealNameEt.setOnEtFocusChangeListener(this);
        mIdentityCardNumEt.setOnEtFocusChangeListener(this);

        // Must come after the view lookups, since it calls display on both fields and creates the
        // State objects the checks rely on.
        restoreState();

    }

    @Override
    protected void initPresenter() {
        if(mrRealnamePresent == null) {
            mrRealnamePresent = new MrRealnamePresent(mCtx);
        }
        mrRealnamePresent.attachView(this);
    }

    @Override
    public void onClick(View v) {
        if(mBack == v) {
            // Back returns to the mine page instead of closing the dialog.
            mrUserCenterDialog.showMine();
        }else if(mOkBtn == v) {
            /* both checks run so that each field shows its own error */
            boolean areNumsLegal = checkIdentityCardNum();
            boolean isNameLegal = checkRealName();
            if(areNumsLegal & isNameLegal) {
                // Only the two inputs come from the form; uid and phone are read from shared
                // preferences at submit time.
                String uid = SharedPreferenceUtil.getUserId(mCtx);
                String phone = SharedPreferenceUtil.getPhone(mCtx);
                idcardnum = mIdentityCardNumEt.getInputText().trim();
                realname = mRealNameEt.getInputText().trim();

                mrRealnamePresent.doRealnameAuth(realname, idcardnum, uid, phone);

            }
        }
    }

    private boolean checkIdentityCardNum() {
        String nums = mIdentityCardNumEt.getInputText().trim();

        // Content is stored before checking so display redraws the trimmed text together with any
        // error.
        mIdentityCardNumState.setContent(nums);
        // An empty input stops before the pattern check; input of only spaces trims to empty and
        // fails here.
        if(TextUtils.isEmpty(nums)) {
            mIdentityCardNumState.setErrContent("telbeno_input_real_name_empty");
            mIdentityCardNumEt.display(mIdentityCardNumState);
            return false;
        }

        // The ID-card rule lives in RegExpUtil, and its result is returned whichever branch runs.
        boolean result = RegExpUtil.matchIdentityCardNum(nums);
        if(!result) {
            mIdentityCardNumState.setErrContent("telbeno_input_identity_card_error");
            mIdentityCardNumEt.display(mIdentityCardNumState);
        }else {
            // An empty error key clears any earlier error on the field.
            mIdentityCardNumState.setErrContent("");
            mIdentityCardNumEt.display(mIdentityCardNumState);
        }
        return result;
    }

    private boolean checkRealName() {
        String name = mRealNameEt.getInputText().trim();
        mRealNameState.setContent(name);
        boolean result;
        // The name is only checked for being empty after trimming; any other text passes.
        if(TextUtils.isEmpty(name)) {
            mRealNameState.setErrContent("telbeno_input_real_name_error");
            mRealNameEt.display(mRealNameState);
            result =  false;
        }else {
            mRealNameState.setErrContent("");
            mRealNameEt.display(mRealNameState);
            result = true;
        }
        return result;
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        String msg = error.getMsg();
        // A missing server message falls back to a fixed failure text; the dialog stays open on
        // this page.
        if(TextUtils.isEmpty(msg)) {
            msg = "实名失败";
        }
        ToastUtil.showRawMsg(mCtx, msg);
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        ResponseRealnameData realnameData = (ResponseRealnameData)data;
        // State 0 shows the server's message and keeps the form; any other value opens the success
        // page with the values from the last accepted OK.
        if (realnameData.getState() == 0)
        {
            ToastUtil.showRawMsg(mCtx, realnameData.getMsg());
        }else
        {
            this.mrUserCenterDialog.showRealNameAuthSuccess(realname, idcardnum);
        }
    }

    @Override
    protected void saveState() {
        // Set before copying the inputs so that focus changes during the switch away do not
        // trigger validation.
        isSaving = true;
        mRealNameState.setContent(mRealNameEt.getInputText().trim());
        mIdentityCardNumState.setContent(mIdentityCardNumEt.getInputText().trim());
    }

    @Override
    protected void restoreState() {
        // States are created only once, so content and errors survive when the page is shown
        // again.
        if(mRealNameState == null) {
            mRealNameState = new MrEditTextView.State();
        }
        if(mIdentityCardNumState == null) {
            mIdentityCardNumState = new MrEditTextView.State();
        }
        mRealNameEt.display(mRealNameState);
        mIdentityCardNumEt.display(mIdentityCardNumState);
    }

    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
        // Gaining focus marks only that field focused; losing it validates that field unless
        // isSaving is set, so errors appear as the user moves on.
        if(mRealNameEt == view) {
            if(hasFocus) {
                mRealNameState.setHasFocus(true);
                mIdentityCardNumState.setHasFocus(false);
            }else {
                if(!isSaving) {
                    mRealNameState.setHasFocus(false);
                    checkRealName();
                }
            }
        }else if(mIdentityCardNumEt == view) {
            if(hasFocus) {
                mRealNameState.setHasFocus(false);
                mIdentityCardNumState.setHasFocus(true);
            }else {
                if(!isSaving) {
                    mIdentityCardNumState.setHasFocus(false);
                    checkIdentityCardNum();
                }
            }
        }
    }



    /**
     * Nothing needs undoing when the loading dialog is cancelled.
     */
    @Override
    protected void onLoadingDialogCancel() {

    }

}
