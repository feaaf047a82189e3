/*
 * User center shell: a container view plus a red-dot indicator, with showX methods that route
 * pages through showPage. The mine, bind-phone, message and real-name pages are created once and
 * reused; info pages and the password page are built new each time. The back key returns to the
 * mine page and only leaves the dialog from there. Helpers format resource strings and mask
 * personal data before it is shown.
 */
package com.telbeno.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.view.MrBaseLayout;
import com.telbeno.sdk.view.floatingwindow.UserCenterInfoLayout;
import com.telbeno.sdk.view.floatingwindow.UserCenterMessageLayout;
import com.telbeno.sdk.view.floatingwindow.UserCenterMineLayout;
import com.telbeno.sdk.view.floatingwindow.UserCenterPhoneCodeLayout;
import com.telbeno.sdk.view.floatingwindow.UserCenterRealNameLayout;

/**
 * 用户中心：一个页面容器，各页面在其中切换。有输入的页面对象一直保留，离开前 save()，回来时输入还在。
 */
public class MrUserCenterDialog extends MrBaseDialog {
    private final Activity mAct;
    private final ViewGroup mContainer;
    private final View mRedDot;
    private MrBaseLayout mCurrentPage;
    private UserCenterMineLayout mMinePage;
    private UserCenterPhoneCodeLayout mBindPhonePage;
    private UserCenterMessageLayout mMessagePage;
    private UserCenterRealNameLayout mRealNamePage;

    public MrUserCenterDialog(Activity act, int themeResId) {
        super(act, themeResId);
        mAct = act;
        setContentView(ResourceUtil.getLayoutIdentifier(act, "telbeno_user_center_dialog"));
        mContainer = findViewById(ResourceUtil.getIdIdentifier(act, "user_center_container"));
        mRedDot = findViewById(ResourceUtil.getIdIdentifier(act, "news_red_dot"));
        // Opens on the account page, which also makes sure mMinePage exists before showBind needs
        // it.
        showMine();
    }

    /**
     * 把页面的视图放进容器，替换当前内容
     */
    public void setViewContainerContent(View view) {
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    private void showPage(MrBaseLayout page) {
        // Saving is skipped when the same page is shown again.
        if (mCurrentPage != null && mCurrentPage != page) {
            mCurrentPage.save();
        }
        mCurrentPage = page;
        // 红点属于账号页，由账号页重新查询后显示
        mRedDot.setVisibility(View.GONE);
        page.init();
    }

    /**
     * The title is a resource name; the text arrives already formatted.
     */
    private UserCenterInfoLayout showInfo(String titleName, String text, boolean logout) {
        UserCenterInfoLayout page = new UserCenterInfoLayout(mAct, this, str(titleName), text, logout);
        showPage(page);
        return page;
    }

    public void showMine() {
        if (mMinePage == null) {
            mMinePage = new UserCenterMineLayout(mAct, this);
        }
        showPage(mMinePage);
    }

    /**
     * 修改密码：向已绑定的手机发验证码，再设新密码
     */
    public void showModifyPassword(String phone) {
        // Built new each time with the bound phone, unlike the reused bind page.
        showPage(new UserCenterPhoneCodeLayout(mAct, this, phone));
    }

    /**
     * 先查询绑定的手机，账号页收到结果后转到 showBindPhone 或 showBindPhoneSuccess
     */
    public void showBind() {
        // Relies on mMinePage set up by the constructor; the mine page picks the next page from
        // the query result.
        mMinePage.doGetBindPhone();
    }

    public void showBindPhone() {
        if (mBindPhonePage == null) {
            // Same layout class as the password page, but constructed here with a null phone.
            mBindPhonePage = new UserCenterPhoneCodeLayout(mAct, this, null);
        }
        showPage(mBindPhonePage);
    }

    public void showBindPhoneSuccess(String phone) {
        // Keeps the first 3 and last 4 characters; for example 13812345678 becomes 138****5678.
        showInfo("telbeno_uc_account_safe", str("telbeno_uc_phone_info", mask(phone, 3, 4)), false);
    }

    public void showLogout(String username) {
        // A null or empty username is shown as the guest label.
        showInfo("telbeno_login_switch", str("telbeno_uc_account_info",
                TextUtils.isEmpty(username) ? str("telbeno_uc_guest") : username), true);
    }

    public void showWxCode() {
        // Shows a loading text first; the page then fetches the code.
        showInfo("telbeno_uc_wechat", str("telbeno_uc_loading"), false).queryWxCode();
    }

    public void showMessageList() {
        if (mMessagePage == null) {
            mMessagePage = new UserCenterMessageLayout(mAct, this);
        }
        showPage(mMessagePage);
    }

    public void showRealName() {
        if (mRealNamePage == null) {
            mRealNamePage = new UserCenterRealNameLayout(mAct, this);
        }
        showPage(mRealNamePage);
    }

    public void showRealNameAuthSuccess(String realname, String idcardnum) {
        showInfo("telbeno_real_name_title", str("telbeno_uc_real_name_info",
                mask(realname, 0, 1), mask(idcardnum, 4, 4)), false);
    }

    @Override
    public void onBackPressed() {
        // Any page other than the account page goes back to it; only on the account page does back
        // use the default behavior.
        if (mCurrentPage != mMinePage) {
            showMine();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 按名字取字符串资源，带参数时按格式填入
     */
    private String str(String name, Object... args) {
        // Even with no arguments the text passes through String.format, so a literal percent sign
        // in the resource must be written as %%.
        return String.format(ResourceUtil.findStringByName(mAct, name), args);
    }

    /**
     * 只留前 head 位和后 tail 位，其余换成 *
     */
    private static String mask(String s, int head, int tail) {
        // Strings too short to hide anything are returned unchanged, and so is null.
        if (s == null || s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        // One asterisk per hidden character, so the length is kept.
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }
}
