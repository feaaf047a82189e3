/*
 * Full-screen dialog that cannot be cancelled and leaves all pay UI to MrPayLayout. The layout is
 * built once in the constructor and asks for item info each time the dialog is shown.
 */
package com.telbeno.sdk.dialog;

import android.app.Activity;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.view.pay.MrPayLayout;

/**
 * 支付窗口：显示商品信息，确认后下单并打开支付页面
 */
public class MrPayDialog extends MrBaseDialog {
    private final MrPayLayout mPayLayout;

    public MrPayDialog(Activity act, MrPayEntity entity, MrCallback<Void> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(false);
        mPayLayout = new MrPayLayout(act, this, entity, callback);
        mPayLayout.init();
    }

    @Override
    public void show() {
        super.show();
        mPayLayout.queryItemInfo();
    }
}
