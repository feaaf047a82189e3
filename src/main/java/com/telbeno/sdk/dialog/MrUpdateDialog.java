/*
 * Update prompt that cannot be cancelled, built from the cached activation response. It shows the
 * new version code and notes, opens the update URL with an ACTION_VIEW intent, and closes only
 * through the later button.
 */
package com.telbeno.sdk.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.telbeno.sdk.entity.response.ResponseActivateData;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.ResourceUtil;

/**
 * 版本更新提示：“立即更新”打开下载地址，“稍后”关闭（初始化不再继续）
 */
public class MrUpdateDialog extends MrBaseDialog {

    public MrUpdateDialog(final Activity act, final ResponseActivateData data) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(ResourceUtil.getLayoutIdentifier(act, "telbeno_update_dialog"));
        // With cancel disabled the back key does nothing; the later button is the only way to
        // close it.
        setCancelable(false);
        TextView versionTv = findViewById(ResourceUtil.getIdIdentifier(act, "telbeno_update_version"));
        // The resource text is used as a format string, with the version code as its single
        // argument.
        versionTv.setText(String.format(ResourceUtil.findStringByName(act, "telbeno_update_version"), data.getVersionCode()));
        TextView contentTv = findViewById(ResourceUtil.getIdIdentifier(act, "telbeno_update_content"));
        contentTv.setText(data.getUpdateContent());
        findViewById(ResourceUtil.getIdIdentifier(act, "telbeno_update_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Confirm does not dismiss, so the prompt stays up after the URL opens; if no
                    // app can handle the URL, that is only logged.
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUpdateUrl())));
                } catch (ActivityNotFoundException e) {
                    MrLogger.e("no app to open " + data.getUpdateUrl());
                }
            }
        });
        findViewById(ResourceUtil.getIdIdentifier(act, "telbeno_update_later")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
