/*
 * Full-screen privacy consent dialog over a half-transparent black backdrop. init builds a fixed
 * notice in which the two agreement titles are blue, clickable spans; each click reads a URL from
 * manifest metadata and queues a viewer dialog through DialogManager. When requested, a permission
 * list is shown beneath the notice. Agree notifies the listener, stores a consent flag and closes;
 * reject opens a two-button dialog from DialogUtil and leaves this one open. The back key is
 * ignored, so the dialog can only be left through the buttons.
 */
package com.telbeno.sdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telbeno.sdk.callback.MrPrivacyListener;
import com.telbeno.sdk.handler.DialogManager;
import com.telbeno.sdk.utils.DialogUtil;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;

public class MrPrivacyAgreementDialog extends MrBaseDialog implements View.OnClickListener {
    /**
     * May be null; agreeing then still saves the flag and closes.
     */
    private final MrPrivacyListener mrPrivacyListener;
    private final Activity mAct;


    /**
     * 拒绝按钮的id
     */
    private int mPrivacyRejectBtnId;
    private Button mPrivacyRejectBtn;
    /**
     * 同意按钮的id
     */
    private int mPrivacyAgreeBtnId;
    private Button mPrivacyAgreeBtn;
    private TextView mPrivacyProtectionContentTv;
    private TextView mPermissionContentTv;
    private int mPrivacyProtectionContentTvId;
    /**
     * Controls both the suffix added to the notice and whether the permission list text is set.
     */
    private final boolean mShowPermission;
    private int mPermissionContentTvId;

    /*隐私保护协议根布局的资源文件*/
    private int mLayoutId;

    public MrPrivacyAgreementDialog(Activity act, MrPrivacyListener mrPrivacyListener, boolean showPermission) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // In the ARGB color, alpha 0x80 is about half opacity, which dims the screen behind the
        // dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        this.mAct = act;
        this.mrPrivacyListener = mrPrivacyListener;
        mShowPermission = showPermission;
        // init reads mAct and mShowPermission, so it must run after both are assigned.
        init();
    }


    private void init() {
        Window window = getWindow();
        window.getAttributes();


        window.setGravity(Gravity.CENTER);
        // Zero means not yet looked up; each resource id is looked up once and then reused.
        if (mLayoutId == 0) {
            //获取隐私保护协议的布局
            mLayoutId = ResourceUtil.getLayoutIdentifier(mAct, "telbeno_privacy_agreement");
        }
        setContentView(mLayoutId);//布局须在 findViewById() 之前设置，否则会返回 null

        if (mPrivacyProtectionContentTvId == 0) {
            mPrivacyProtectionContentTvId = ResourceUtil.getIdIdentifier(mAct, "tv_privacy_protection_content");
        }

        if (mPermissionContentTvId == 0) {
            mPermissionContentTvId = ResourceUtil.getIdIdentifier(mAct, "tv_permission_content");
        }


        if (mPrivacyAgreeBtnId == 0) {
            mPrivacyAgreeBtnId = ResourceUtil.getIdIdentifier(mAct, "btn_agree");
        }

        if (mPrivacyRejectBtnId == 0) {
            mPrivacyRejectBtnId = ResourceUtil.getIdIdentifier(mAct, "btn_reject");
        }

        mPrivacyProtectionContentTv = findViewById(mPrivacyProtectionContentTvId);
        mPermissionContentTv = findViewById(mPermissionContentTvId);
        mPrivacyRejectBtn = findViewById(mPrivacyRejectBtnId);
        mPrivacyAgreeBtn = findViewById(mPrivacyAgreeBtnId);


        // Both buttons share this listener; onClick tells them apart by comparing view references.
        mPrivacyRejectBtn.setOnClickListener(this);
        mPrivacyAgreeBtn.setOnClickListener(this);
        String raw = "在您使用我们服务前，请务必审慎阅读、充分理解游戏的《用户协议》和《隐私政策》。同时，您特别注意前述协议中免除或者限制我们责任的条款、对您权力进行限制的条款、约定争议解决方式和司法管辖的条款。为了提供完整的游戏体验，我们会向您申请必要的权限和信息。如您已详细阅读并同意用户协议和隐私政策，请点击“同意”开始使用我们的服务。如您拒绝，将无法进入游戏。";
        if (mShowPermission) {
            // The suffix is appended at the end, so the title positions found below are not
            // shifted.
            raw = raw + "权限和信息包括：";
        }
        String originText = raw;
        SpannableString spannableString = new SpannableString(originText);
        ClickableSpan userDeclarationTextClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Without a "Protocol" metadata entry the link does nothing.
                String url = MetadataHelper.getMetadataByName(mAct, "Protocol");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                showPrivacyAgreementDialog("用户协议", url);
            }
        };
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        // Each title is six characters including its brackets, so end = start + 6 covers the whole
        // title. Both titles must remain in the text, because indexOf returns -1 when one is
        // missing and gives an invalid span range.
        int userStart = originText.indexOf("《用户协议》");
        int userEnd = originText.indexOf("《用户协议》") + 6;
        spannableString.setSpan(foregroundColorSpan, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(userDeclarationTextClick, userStart, userEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan policyTextClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Without a "Private_Protocol" metadata entry the link does nothing.
                String url = MetadataHelper.getMetadataByName(mAct, "Private_Protocol");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                showPrivacyAgreementDialog("隐私政策", url);
            }
        };

        int policyStart = originText.indexOf("《隐私政策》");
        int policyEnd = originText.indexOf("《隐私政策》") + 6;
        // A new ForegroundColorSpan is needed here: setting the same span object again on a
        // Spannable moves it instead of adding a second range.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policyTextClick, policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //设置文本的可点击
        mPrivacyProtectionContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        //设置文本
        mPrivacyProtectionContentTv.setText(spannableString);

        // When false, the permission TextView keeps whatever its layout defines.
        if (mShowPermission) {
            String permissions = "-存储权限：用于下载缓存相关文件；\n" +
                    "-获取电话权限：读取电话状态(设备MSI/IME号)信息，用于保障您的账号安全，请您放心该权限不能监听、获取您的任何通话内容与信息；\n" +
                    "-系统设备权限：读取AndroidID、设备序列号、IMEI、OAID来保护账号安全；\n" +
                    "-如您希望通过语音与其他玩家互动，我们可能会申请您的麦克风等权限。";
            mPermissionContentTv.setText(permissions);
        }


    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {

        // Reject does not dismiss this dialog; it stays under the dialog DialogUtil opens.
        if (v == mPrivacyRejectBtn) {
            //点击了拒绝按钮
            DialogUtil.showTwoButtonDialog(mAct);
        } else if (v == mPrivacyAgreeBtn) {
            if (mrPrivacyListener != null) {
                //点击同意隐私保护协议，将同意结果回调给监听者
                mrPrivacyListener.agreeProtocol();
            }
            // The consent flag is saved after the listener runs and before the dialog closes.
            SharedPreferenceUtil.putBooleanValue(mAct, "userAgreementResult", true);
            dismiss();
        }
    }

    /**
     * The viewer is queued through DialogManager and shown from there; this dialog stays open
     * beneath it.
     */
    private void showPrivacyAgreementDialog(String dialogTitle, String dialogUrl) {
        MrShowPrivacyAgreementDialog dialog = new MrShowPrivacyAgreementDialog(mAct, dialogTitle, dialogUrl);
        DialogManager.getInstance().addDialog(dialog);
        DialogManager.getInstance().showDialogs();
    }
}
