/*
 * Sets dialog windows to fill the screen or hide system bars, and shows queued dialogs one at a
 * time. addDialog only enqueues; showDialogs starts the chain, and each shown dialog's dismiss
 * listener calls showNext, so the next one appears after the current one closes. The singleton
 * holds the queue and the dialog on screen, so dialogs queued from different callers join one
 * sequence.
 */
package com.telbeno.sdk.handler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.LinkedList;

/**
 * 弹框管理：全屏/沉浸式窗口设置，以及按顺序逐个显示排队的弹框（队列只在主线程使用）
 */
public class DialogManager {
    private static DialogManager INSTANCE;
    private final LinkedList<Dialog> mQueue = new LinkedList<>();
    /**
     * The dialog last taken from the queue; a dismissed one stays here until replaced, which is
     * why showNext also checks isShowing.
     */
    private Dialog mShowing;

    public static synchronized DialogManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DialogManager();
        }
        return INSTANCE;
    }

    /**
     * show() 之前调用：窗口全屏铺满
     */
    public void adaptFullScreen(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setNotFocusable(Window window) {
        if (window != null) {
            // clearNotFocusable removes this same flag again.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void hideNavigationBar(Window window) {
        if (window != null) {
            // Immersive sticky keeps the bars hidden, and a swipe only shows them briefly.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void clearNotFocusable(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * 弹框入队，由 {@link #showDialogs()} 显示
     */
    public void addDialog(Dialog dialog) {
        mQueue.add(dialog);
    }

    /**
     * 显示队首的弹框，它关闭后再显示下一个；已有弹框显示时什么也不做
     */
    public void showDialogs() {
        showNext();
    }

    private void showNext() {
        // Returns while a dialog is still on screen or nothing is queued; a dismissed dialog left
        // in mShowing does not block.
        if ((mShowing != null && mShowing.isShowing()) || mQueue.isEmpty()) {
            return;
        }
        mShowing = mQueue.poll();
        // Any dismiss listener the caller set on this dialog earlier is replaced here.
        mShowing.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNext();
            }
        });
        mShowing.show();
    }
}
