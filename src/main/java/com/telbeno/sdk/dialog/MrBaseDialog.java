/*
 * Base class for the SDK's dialogs that keeps the status and navigation bars hidden and stretches
 * the window to fill the screen. onStart applies the hide flags, installs a listener that applies
 * them again on every visibility change, and sizes the window; onWindowFocusChanged applies them
 * again whenever focus comes back. show() wraps super.show() in three DialogManager calls on the
 * same window, one before it and two after it.
 */
package com.telbeno.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telbeno.sdk.handler.DialogManager;

public abstract class MrBaseDialog extends Dialog {
    /**
     * Always OR-ed into the decor view's current visibility, so bits set elsewhere are kept and
     * only these four are forced on.
     */
    private final int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;

    public MrBaseDialog(Context context) {
        super(context);
    }

    public MrBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Only the themed constructor drops the title bar; the one-argument constructor leaves the
        // theme's default.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateDecorView();
        final Window window = getWindow();
        // The system can bring the bars back, for example after a swipe from the edge; each such
        // change calls back here and hides them again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                updateDecorView();
            }
        });
        changeDialogStyle(window);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateDecorView();
        }
    }

    @Override
    public void show() {
        // The order is fixed: the first call runs before super.show(), and the other two run after
        // the window is up.
        DialogManager.getInstance().setNotFocusable(this.getWindow());
        super.show();
        DialogManager.getInstance().hideNavigationBar(this.getWindow());
        DialogManager.getInstance().clearNotFocusable(this.getWindow());
    }

    private void updateDecorView() {
        // The immersive flag was added in API 19, so older devices skip this step entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            systemUiVisibility |= flags;
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * MATCH_PARENT for both dimensions makes the dialog window cover the whole screen instead of
     * wrapping its content.
     */
    private void changeDialogStyle(Window window) {
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
