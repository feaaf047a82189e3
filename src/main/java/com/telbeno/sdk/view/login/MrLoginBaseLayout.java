/*
 * Shared base for the login dialog's pages. initView inflates the named layout on its first call
 * only and hands the same view to the dialog's container each time, so typed input survives
 * leaving and returning to one page instance. findViews runs once, right after inflation. Clicks
 * on login_back go back through the dialog, and every other click registered through click goes to
 * the subclass's onAction. Subclasses validate input with check and call start with a task number
 * before each present request. Results come back to onPresentSuccess or onPresentError, which
 * either end the login or write to the page's login_error text.
 */
package com.telbeno.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.RegExpUtil;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.view.MrBaseLayout;

/**
 * 登录对话框页面的基类：布局只生成一次（输入随视图保留），每次显示时放进对话框的容器；
 * 控件按名字查找，错误显示在本页的 login_error 上，login_back 返回登录页。
 */
public abstract class MrLoginBaseLayout<P extends MrBasePresent> extends MrBaseLayout {
    protected final Activity mAct;
    protected final MrLoginDialog mDialog;
    protected final P mPresent;
    private final String mLayoutName;
    private View mView;
    private TextView mErrorTv;
    /* 正在执行的任务，加载框被取消时交给 present 取消 */
    private int mTask;

    public MrLoginBaseLayout(Activity act, MrLoginDialog dialog, String layoutName, P present) {
        super(act);
        mAct = act;
        mDialog = dialog;
        mLayoutName = layoutName;
        mPresent = present;
    }

    @Override
    protected void initView() {
        // Inflation and lookups happen once per instance; later calls skip straight to placing the
        // kept view in the container.
        if (mView == null) {
            mView = ResourceUtil.inflateById(mCtx, ResourceUtil.getLayoutIdentifier(mCtx, mLayoutName));
            mErrorTv = (TextView) find("login_error");
            View back = find("login_back");
            // login_back may be absent from a layout. Names passed to click must exist, because
            // their listener is set without a null check.
            if (back != null) {
                back.setOnClickListener(this);
            }
            findViews();
        }
        mDialog.setViewContainerContent(mView);
    }

    /**
     * 布局生成后查找本页控件
     */
    protected abstract void findViews();

    /**
     * 本页除返回键外的点击
     */
    protected abstract void onAction(View v);

    @Override
    protected void initPresenter() {
        mPresent.attachView(this);
    }

    @Override
    public void onClick(View v) {
        // The back button is matched by resource id rather than by reference, since no field keeps
        // it.
        if (v.getId() == ResourceUtil.getIdIdentifier(mCtx, "login_back")) {
            mDialog.back();
        } else {
            onAction(v);
        }
    }

    protected View find(String name) {
        // Lookups search the inflated page view, so find only works once initView has inflated it.
        return ResourceUtil.findViewByName(mView, name);
    }

    protected View click(String name) {
        View v = find(name);
        v.setOnClickListener(this);
        return v;
    }

    protected static String text(EditText et) {
        // Leading and trailing spaces are dropped, so a field holding only spaces counts as empty
        // in the callers' isEmpty checks.
        return et.getText().toString().trim();
    }

    /**
     * @return ok；不通过时在页面上显示名为 errName 的字符串
     */
    protected boolean check(boolean ok, String errName) {
        if (!ok) {
            showMsg(ResourceUtil.findStringByName(mCtx, errName));
        }
        return ok;
    }

    protected boolean checkPhone(String phone) {
        return check(RegExpUtil.matchPhone(phone), "telbeno_login_err_phone");
    }

    /**
     * 记下将要执行的任务并清除旧的提示
     */
    protected void start(int task) {
        mTask = task;
        // Clearing the line removes an earlier refusal, so a stale message does not sit beside the
        // outcome of the new request.
        showMsg("");
    }

    protected void showMsg(String msg) {
        // Every page layout needs a login_error view, because messages are written here without a
        // null check.
        mErrorTv.setText(msg);
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        // A cancelled task leaves the line blank instead of showing the cancel message.
        showMsg(error.getCode() == MrConstants.CANCEL_ERROR.getCode() ? "" : error.getMsg());
    }

    /**
     * 登录类任务结束登录；其余任务（获取验证码）提示验证码已发送
     */
    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        // Login data from any page ends the dialog through success; any other data is taken as a
        // sent code.
        if (data instanceof ResponseLoginData) {
            mDialog.success(data);
        } else {
            showMsg(ResourceUtil.findStringByName(mCtx, "telbeno_login_code_sent"));
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // mTask holds the number from the last start call, and stays 0 if the loading dialog is
        // cancelled before any start.
        mPresent.cancelTask(mTask);
    }
}
