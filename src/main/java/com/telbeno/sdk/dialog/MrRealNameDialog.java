/*
 * Full-screen translucent dialog whose content is built and initialised in its constructor by
 * MrRealNameAuthenticationLayout, which receives the activity and this dialog.
 */
package com.telbeno.sdk.dialog;

import android.app.Activity;

import com.telbeno.sdk.view.login.MrRealNameAuthenticationLayout;

public class MrRealNameDialog extends MrBaseDialog {
    private final Activity mAct;
    private MrRealNameAuthenticationLayout mrRealNameAuthenticationLayout;

    public MrRealNameDialog(Activity act) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = act;
        if (mrRealNameAuthenticationLayout == null) {
            mrRealNameAuthenticationLayout = new MrRealNameAuthenticationLayout(mAct, this);
        }
        mrRealNameAuthenticationLayout.init();
    }
}
