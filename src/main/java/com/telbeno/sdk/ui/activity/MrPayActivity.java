/*
 * Loads the "url" extra in a WebView found by name in the layout inflated here; the back button is
 * the only click target, and it ends the page with RESULT_OK.
 */
package com.telbeno.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbeno.sdk.utils.ResourceUtil;

/**
 * 支付页面（extra "url"）；"返回游戏" 以 RESULT_OK 结束，游戏的 onActivityResult(4004) 随后查询订单状态
 */
public class MrPayActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = ResourceUtil.inflateById(this, ResourceUtil.getLayoutIdentifier(this, "telbeno_pay_web"));
        setContentView(view);
        WebView webView = (WebView) ResourceUtil.findViewByName(view, "pay_web_view");
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps page navigation and redirects during payment inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        ResourceUtil.findViewByName(view, "pay_back_btn").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Set whatever the payment page showed; it only signals that the user chose to return.
        setResult(RESULT_OK);
        finish();
    }
}
