/*
 * Full-screen translucent dialog that shows broadcast HTML in a WebView. When the confirm button
 * is pressed with the "don't show next time" box ticked, a hide-notice request carrying the stored
 * user id and this broadcast id is sent before the dialog closes.
 */
package com.telbeno.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.telbeno.sdk.entity.request.RequestHideNoticeData;
import com.telbeno.sdk.model.message.MrHideNoticeModel;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;

public class MrGameBroadcastDialog extends MrBaseDialog {

    public MrGameBroadcastDialog(Context context, final String content, final String broadcastId) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(ResourceUtil.getLayoutIdentifier(context, "telbeno_broadcast_dialog"));
        WebView webView = findViewById(ResourceUtil.getIdIdentifier(context, "telbeno_broadcast_dialog_webview"));
        // With a null encoding argument, the content is not treated as base64 and is passed in as
        // plain text.
        webView.loadData(content, "text/html;charset=UTF-8", null);
        final CheckBox notShowNextTime = findViewById(ResourceUtil.getIdIdentifier(context, "is_show_next_time"));
        Button confirmBtn = findViewById(ResourceUtil.getIdIdentifier(context, "telbeno_broadcast_confirm"));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked box only closes the dialog, so the broadcast is not hidden.
                if (notShowNextTime.isChecked()) {
                    String userId = SharedPreferenceUtil.getUserId(context);
                    RequestHideNoticeData data = new RequestHideNoticeData(context, userId, broadcastId);
                    // The request is started with no callback and its result is not awaited;
                    // dismiss() runs straight after.
                    new MrHideNoticeModel(null, data).executeTask();
                }
                dismiss();
            }
        });
    }
}
