/*
 * Shows the user agreement. Once the present is attached, the page starts a terms query as task 1
 * and writes the returned title and content into its two text views.
 */
package com.telbeno.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseMessageDetailData;
import com.telbeno.sdk.present.login.MrTermsPresent;

/**
 * 用户协议
 */
public class MrTermsLayout extends MrLoginBaseLayout<MrTermsPresent> {
    private TextView mTitle;
    private TextView mContent;

    public MrTermsLayout(Activity act, MrLoginDialog dialog) {
        super(act, dialog, "telbeno_login_terms", new MrTermsPresent(act));
    }

    @Override
    protected void findViews() {
        mTitle = (TextView) find("login_terms_title");
        mContent = (TextView) find("login_terms_content");
    }

    @Override
    protected void initPresenter() {
        // Attaching first lets the query's result reach this page. start also makes task 1 the one
        // cancelled if the loading dialog is cancelled.
        super.initPresenter();
        start(1);
        mPresent.queryTermsInfo();
    }

    /**
     * Only back is clickable on this page, and the base class handles it before onAction is
     * reached.
     */
    @Override
    protected void onAction(View v) {
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        // The only request this page makes is the terms query, so every success is cast to its
        // data type.
        ResponseMessageDetailData terms = (ResponseMessageDetailData) data;
        mTitle.setText(terms.getTitle());
        mContent.setText(terms.getContent());
    }
}
