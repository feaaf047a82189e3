/*
 * Full-screen dialog that shows a title and loads the given URL in an embedded WebView; its close
 * button dismisses it.
 */
package com.telbeno.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telbeno.sdk.utils.ResourceUtil;

/**
 * 显示用户协议/隐私政策网页
 */
public class MrShowPrivacyAgreementDialog extends MrBaseDialog {

    public MrShowPrivacyAgreementDialog(Activity act, String title, String url) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(ResourceUtil.getLayoutIdentifier(act, "telbeno_show_privacy_agreement"));
        TextView titleTv = findViewById(ResourceUtil.getIdIdentifier(act, "telbeno_show_privacy_title"));
        titleTv.setText(title);
        WebView webView = findViewById(ResourceUtil.getIdIdentifier(act, "telbeno_show_privacy_webview"));
        // With a WebViewClient set, links followed from the page open inside this WebView instead
        // of an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        findViewById(ResourceUtil.getIdIdentifier(act, "telbeno_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
