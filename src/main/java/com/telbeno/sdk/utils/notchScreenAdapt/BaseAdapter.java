/*
 * Reports where the activity's window sits on screen and which part of that window avoids the
 * display cutout. getCurBaseAdapter always returns the API-aware CutoutAdapter, so callers work
 * only through the abstract type.
 */
package com.telbeno.sdk.utils.notchScreenAdapt;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * 刘海屏适配：窗口在屏幕上的偏移和避开刘海的安全区域
 */
public abstract class BaseAdapter {
    protected final Activity mAct;

    protected BaseAdapter(Activity act) {
        mAct = act;
    }

    public static BaseAdapter getCurBaseAdapter(Activity act) {
        return new CutoutAdapter(act);
    }

    /**
     * @return 窗口左上角在屏幕上的位置 [x, y]
     */
    public int[] getScreenOffset() {
        // getLocationOnScreen fills this two-slot array with the decor view's x and y on screen.
        int[] location = new int[2];
        mAct.getWindow().getDecorView().getLocationOnScreen(location);
        return location;
    }

    /**
     * @return 窗口坐标下的安全区域，每次调用重新计算（屏幕可能旋转）
     */
    public abstract Rect getWindowSafeArea();

    /**
     * API 28+ 用 WindowInsets.getDisplayCutout() 扣除刘海，更低版本为整个窗口
     */
    private static class CutoutAdapter extends BaseAdapter {

        CutoutAdapter(Activity act) {
            super(act);
        }

        @Override
        public Rect getWindowSafeArea() {
            View decor = mAct.getWindow().getDecorView();
            Rect rect = new Rect(0, 0, decor.getWidth(), decor.getHeight());
            // Before the decor view has been laid out, its width or height is zero, so the full
            // display size is used instead.
            if (rect.isEmpty()) {
                DisplayMetrics dm = mAct.getResources().getDisplayMetrics();
                rect.set(0, 0, dm.widthPixels, dm.heightPixels);
            }
            // getRootWindowInsets is null while the view is detached, which leaves the rect
            // without any cutout removed. Example: a 2340x1080 decor with a 100-pixel safe inset
            // on the left only yields the rect (100, 0, 2340, 1080).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets insets = decor.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    rect.left += cutout.getSafeInsetLeft();
                    rect.top += cutout.getSafeInsetTop();
                    rect.right -= cutout.getSafeInsetRight();
                    rect.bottom -= cutout.getSafeInsetBottom();
                }
            }
            return rect;
        }
    }
}
