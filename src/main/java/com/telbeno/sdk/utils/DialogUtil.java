/*
 * Builds two non-cancelable system alert dialogs in the light Holo theme: an init error notice and
 * the prompt shown after the privacy terms are refused.
 */
package com.telbeno.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用的系统提示框
 */
public class DialogUtil {

    /**
     * 初始化失败的提示，显示错误信息和错误码
     */
    public static void showErrorDialog(Context ctx, int code, String msg) {
        // The code is appended in parentheses, e.g. msg "timeout" with code 500 shows
        // "timeout(500)"; the button has no listener and only dismisses.
        new AlertDialog.Builder(ctx, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
                .setTitle("初始化失败").setMessage(msg + "(" + code + ")")
                .setPositiveButton("确定", null).show();
    }

    /**
     * 拒绝隐私协议后的确认框：返回协议弹框（它仍在下层显示）或退出游戏
     */
    public static void showTwoButtonDialog(final Activity act) {
        // Back cannot dismiss it, so the user must pick a button; the positive button has no
        // listener and just closes this dialog.
        new AlertDialog.Builder(act, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
                .setTitle("温馨提示").setMessage("您需要同意《用户协议》和《隐私政策》才能进入游戏。")
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MrAppUtil.exitGameProcess(act);
                    }
                })
                .setPositiveButton("查看协议", null).show();
    }
}
