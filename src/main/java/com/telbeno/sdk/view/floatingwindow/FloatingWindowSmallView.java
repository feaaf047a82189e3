/*
 * Shows a small draggable icon as its own window through WindowManager. A tap opens the big
 * floating window, and a drag moves the icon, which then bounces to the nearer side of the
 * notch-adapted safe area. After three idle seconds with the default icon, it spins, slides half
 * off that edge and turns half transparent. A message presenter reports whether there are new
 * messages, and a red dot appears on the side facing away from the attached edge. The caller must
 * supply the layout params through setParams before any touch arrives, because every move writes
 * into mParams.
 */
package com.telbeno.sdk.view.floatingwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseMessageHasNewData;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.modules.ModuleFactory;
import com.telbeno.sdk.present.message.MrMessagePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.utils.notchScreenAdapt.BaseAdapter;
import com.telbeno.sdk.view.MrBaseView;
import com.telbeno.sdk.windowmanager.FloatingWindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingWindowSmallView extends LinearLayout implements MrBaseView {

    private final WindowManager windowManager;
    /**
     * These are static, taken from the icon's layout params in showNoNewGiftsIcon, so each newly
     * built view overwrites the sizes for all instances.
     */
    public static int viewWidth;
    public static int viewHeight;
    private static int statusBarHeight;
    // 状态栏高度
    private float xInView;                // 手指按下时，相对于悬浮窗View的X坐标
    private float yInView;                // 手指按下时，相对于悬浮窗View的Y坐标
    private float xDownInScreen;        // 手指按下时，相对于屏幕的X坐标
    private float yDownInScreen;        // 手指按下时，相对于屏幕的Y坐标
    private float xInScreen;            // 手指移动时，相对于屏幕的X坐标
    private float yInScreen;            // 手指移动时，相对于屏幕的Y坐标

    /**
     * Largest absolute distance from the down point seen in the current gesture, on each axis;
     * onTouchEvent resets both to zero on ACTION_UP.
     */
    private float maxDx = 0;
    private float maxDy = 0;
    //悬浮窗View的mParams
    private WindowManager.LayoutParams mParams;
    private ImageView noNewGiftsIv;
    private ImageView redDotToLeftIv, redDotToRightIv;
    private static final String TAG = "FloatingWindowSmallView";
    /**
     * Set only from outside through setAttachedToWindow; presenter replies and the hide slide skip
     * their work while it is false.
     */
    private boolean isAttachedToWindow;
    private Activity mAct;
    private final BaseAdapter notchScreenAdapter;
    /**
     * Both come from the notch adapter and are re-read on touch down and on configuration change,
     * so positions follow the current orientation.
     */
    private Rect windowSafeArea;
    private int[] screenOffset;
    /**
     * Kept as fields so touch down and finish can stop any running motion before the user takes
     * over.
     */
    private ValueAnimator mMoveToEdgeAnimator, visibleAnimator;
    private AnimatorSet hiddenAnimator;
    private ObjectAnimator hiddenAnimatorStep01;
    private ValueAnimator hiddenAnimatorStep02;
    private Timer timer;

    /**
     * The layout is inflated before showNoNewGiftsIcon because that method looks up child views;
     * mParams is still null here, so its layout update branch is skipped.
     */
    public FloatingWindowSmallView(Activity act) {
        super(act);
        mAct = act;
        windowManager = (WindowManager) act.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(act).inflate(ResourceUtil.getLayoutIdentifier(act, "telbeno_floating_window_small_view"), this);
        showNoNewGiftsIcon();
        notchScreenAdapter = BaseAdapter.getCurBaseAdapter(mAct);
        screenOffset = notchScreenAdapter.getScreenOffset();
        windowSafeArea = notchScreenAdapter.getWindowSafeArea();
    }

    public void setAttachedToWindow(boolean isAttached) {
        isAttachedToWindow = isAttached;
    }

    /**
     * Cancels every animator and the pending hide timer, then clears the attached flag so a late
     * presenter reply is ignored.
     */
    public void finish() {
        if (mMoveToEdgeAnimator != null) {

            mMoveToEdgeAnimator.cancel();
        }
        if (hiddenAnimatorStep01 != null) {
            hiddenAnimatorStep01.cancel();
        }
        if (hiddenAnimatorStep02 != null) {
            hiddenAnimatorStep02.cancel();
        }
        if (hiddenAnimator != null) {
            hiddenAnimator.cancel();
        }
        if (visibleAnimator != null) {
            visibleAnimator.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        setAttachedToWindow(false);
    }

    /**
     * Looks up the icon and both red dots, asks the presenter whether the user has new messages,
     * with the reply arriving in onPresentSuccess, and picks the icon drawable.
     */
    private void showNoNewGiftsIcon() {
        int vipId = ResourceUtil.getIdIdentifier(mAct, "floating_small_vip");
        if (noNewGiftsIv == null) {
            noNewGiftsIv = (ImageView) findViewById(vipId);
        }
        redDotToLeftIv = (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_small_new_msg_iv_left"));
        redDotToRightIv = (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_small_new_msg_iv_right"));

        MrMessagePresent messagePresent = new MrMessagePresent(mAct);
        messagePresent.attachView(this);
        messagePresent.getMessageHasNew(SharedPreferenceUtil.getUserId(mAct));

        noNewGiftsIv.setVisibility(View.VISIBLE);
        startTimer();


        // Picks the icon name: the cached name, else "telbeno_vip_icon" when the cache is empty,
        // and a non-empty module name overrides both.
        String floatNameCache = DataCacheHandler.getFloatName();
        if (floatNameCache.equals("")) {
            floatNameCache = "telbeno_vip_icon";
        }

        String moduleFloatName = ModuleFactory.getInstance().getFloatName();
        if (!moduleFloatName.equals("")) {
            floatNameCache = moduleFloatName;
        }

        noNewGiftsIv.setBackgroundResource(ResourceUtil.getDrawableIdentifier(mAct, floatNameCache));

        // The sizes come from the icon's layout params rather than a measured size, since the view
        // has not been laid out yet.
        viewWidth = noNewGiftsIv.getLayoutParams().width;
        viewHeight = noNewGiftsIv.getLayoutParams().height;
        if (mParams != null) {
            mParams.width = viewWidth;
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, mParams);

        }
        startTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action so the whole gesture stays with this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch down stops all pending motion; end() on the hide set runs its end
                // listener, which sets alpha to 0.5, and the check below then restores full
                // opacity.
                if (mMoveToEdgeAnimator != null) {

                    mMoveToEdgeAnimator.cancel();
                    mMoveToEdgeAnimator = null;
                }
                if (hiddenAnimator != null) {
                    hiddenAnimator.end();
                    hiddenAnimator = null;
                }
                if (visibleAnimator != null) {
                    visibleAnimator.cancel();
                    visibleAnimator = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (getAlpha() == 0.5f) {
                    setAlpha(1.0f);
                }
                // 手指按下时记录必要数据
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                screenOffset = notchScreenAdapter.getScreenOffset();
                windowSafeArea = notchScreenAdapter.getWindowSafeArea();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // Only the peak displacement matters, so a drag that returns to its start still
                // counts as a drag.
                float dx = xInScreen - xDownInScreen;
                float dy = yInScreen - yDownInScreen;
                maxDx = Math.max(maxDx, Math.abs(dx));
                maxDy = Math.max(maxDy, Math.abs(dy));
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                dx = xInScreen - xDownInScreen;
                dy = yInScreen - yDownInScreen;
                maxDx = Math.max(maxDx, Math.abs(dx));
                maxDy = Math.max(maxDy, Math.abs(dy));
                // 手指抬起的时候，因为用户点击事件(接近于点击)和滑动事件互斥，所以：
                if (maxDx <= 5 && maxDy <= 5) {
                    openBigWindow();
                } else {
                    moveViewToEdge();
                }
                // Resets the peaks so the next gesture starts fresh.
                maxDx = 0;
                maxDy = 0;
                break;
            default:
                break;
        }
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public WindowManager.LayoutParams getParams() {
        return mParams;
    }

    /**
     * 拖动时的触摸事件，实时更新小悬浮窗位置（拖动时）
     */
    private void updateViewPosition() {
        // Only y is clamped, to the range from the safe area's top to its bottom minus the icon
        // height; with top 80, a computed y of 50 becomes 80, while x may go past either side.
        mParams.x = (int) (xInScreen - screenOffset[0] - xInView);
        int startY = (int) (yInScreen - screenOffset[1] - yInView);
        if (startY < windowSafeArea.top) {
            startY = windowSafeArea.top;
        } else if (startY > (windowSafeArea.bottom - viewHeight)) {
            startY = windowSafeArea.bottom - viewHeight;
        }
        mParams.y = startY;
        windowManager.updateViewLayout(this, mParams);
    }

    private void moveViewToEdge() {
        // This is the icon's centre in window coordinates, compared with the safe area's middle.
        // For example, with xInScreen 300, offset 0, xInView 20 and viewWidth 100, x is 330, which
        // is below 540 for a safe area from 0 to 1080, so the icon snaps left.
        int x = (int) (xInScreen - screenOffset[0] - xInView) + viewWidth / 2;
        // The slide starts from the icon's left edge where the finger released it, and not from
        // its centre.
        int startX = (int) (xInScreen - screenOffset[0] - xInView);
        int targetX;
        if (x <= (windowSafeArea.left + windowSafeArea.right) / 2) {
            targetX = windowSafeArea.left;
            // Direction 0 means attached left and 1 means attached right; the red dot logic reads
            // it to pick the opposite side.
            DataCacheHandler.setAttachedDirection(0);
        } else {
            targetX = windowSafeArea.right - viewWidth;
            DataCacheHandler.setAttachedDirection(1);
        }
        mMoveToEdgeAnimator = ValueAnimator.ofInt(startX, targetX);
        // A 500 ms slide with a bounce at the end.
        mMoveToEdgeAnimator.setDuration(500);
        mMoveToEdgeAnimator.setInterpolator(new BounceInterpolator());
        mMoveToEdgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mParams.x = (int) animation.getAnimatedValue();
                windowManager.updateViewLayout(FloatingWindowSmallView.this, mParams);
            }
        });
        mMoveToEdgeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarts the idle hide timer and saves the final position; with direction 0
                // (left edge) the right dot shows, so the dot never sits under the screen edge.
                startTimer();
                MrLogger.d(TAG + " onAnimationEnd x:" + mParams.x + "y:" + mParams.y);
                SharedPreferenceUtil.putFloatX(mAct, mParams.x);
                SharedPreferenceUtil.putFloatY(mAct, mParams.y);
                if (DataCacheHandler.getHasNewMsg()) {
                    if (DataCacheHandler.getAttachedDirection() == 0) {
                        redDotToRightIv.setVisibility(View.VISIBLE);
                        redDotToLeftIv.setVisibility(View.GONE);
                    } else {
                        redDotToRightIv.setVisibility(View.GONE);
                        redDotToLeftIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    redDotToLeftIv.setVisibility(View.GONE);
                    redDotToRightIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mMoveToEdgeAnimator.start();
    }

    /**
     * Step one spins the view a full turn over 600 ms, and step two slides it from the edge
     * position by half its width past the edge over 300 ms. For example, with a right edge of 1080
     * and viewWidth 100, x goes from 980 to 1030.
     */
    private void small_window_hidden() {
        int targetX, finalX;

        if (mParams.x <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            targetX = windowSafeArea.left;
            finalX = windowSafeArea.left - viewWidth / 2;
        } else {
            targetX = windowSafeArea.right - viewWidth;
            finalX = windowSafeArea.right - viewWidth / 2;
        }

        hiddenAnimator = new AnimatorSet();
        // The rotation animator is built once and reused, while the slide is rebuilt each time
        // because its end points depend on the side.
        if (hiddenAnimatorStep01 == null) {
            hiddenAnimatorStep01 =
                    ObjectAnimator.ofFloat(FloatingWindowSmallView.this, "rotation",
                            0f, 360f).setDuration(600);
        }

        hiddenAnimatorStep02 = ValueAnimator.ofInt(targetX, finalX);
        hiddenAnimatorStep02.setDuration(300);
        hiddenAnimatorStep02.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Layout is not updated once the view has been marked as detached.
                if (isAttachedToWindow) {
                    mParams.x = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatingWindowSmallView.this, mParams);
                }
            }
        });

        hiddenAnimator.playSequentially(hiddenAnimatorStep01, hiddenAnimatorStep02);
        hiddenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The half alpha marks the hidden state; touch down checks for exactly 0.5 to
                // restore full opacity.
                setAlpha(0.5f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        hiddenAnimator.start();
    }

    /**
     * 只有使用默认悬浮图标时才需要timer，3秒后自动半隐藏
     */
    private void startTimer() {
        // Runs only when the cached icon name is the default one; any earlier timer is cancelled
        // so only one hide is pending at a time.
        if (!DataCacheHandler.getFloatName().equals("telbeno_vip_icon")) {
            return;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the animation is posted to the
                // activity's UI thread.
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        small_window_hidden();
                    }
                });
            }
        }, 3000);
    }

    /**
     * 点击小悬浮窗进入大悬浮窗
     */
    private void openBigWindow() {
        // Sets x to the nearer safe-area edge in the params without a layout update, then opens
        // the big window and removes this one.
        if (mParams.x <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            mParams.x = windowSafeArea.left;
        } else {
            mParams.x = windowSafeArea.right - viewWidth;
        }
        FloatingWindowManager.uiThreadCreateBigWindow(mAct);
        FloatingWindowManager.removeSmallWindow(mAct.getApplicationContext());
    }

    public Rect getWindowSafeArea() {
        return windowSafeArea;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onPresentError(int apiCode, MrError error) {

    }

    /**
     * Replies arriving after the view is marked detached are dropped; for the new-message call the
     * response is cast to its specific type, and the flag is cached for the red dot logic in
     * moveViewToEdge.
     */
    @Override
    public void onPresentSuccess(int apiCode, ResponseData responseData) {
        MrLogger.d("smallWindowView is attached: " + isAttachedToWindow);
        if (!isAttachedToWindow) {
            return;
        }
        if (apiCode == MrMessagePresent.GET_MESSAGE_HAS_NEW) {
            if (((ResponseMessageHasNewData) responseData).getHasNew() == 1) {
                DataCacheHandler.setHasNewMsg(true);
                // Direction 0 (left edge) shows the right dot and direction 1 shows the left one,
                // the same rule used after snapping.
                if (DataCacheHandler.getAttachedDirection() == 0) {
                    redDotToRightIv.setVisibility(View.VISIBLE);
                    redDotToLeftIv.setVisibility(View.GONE);
                } else {
                    redDotToRightIv.setVisibility(View.GONE);
                    redDotToLeftIv.setVisibility(View.VISIBLE);
                }
            } else {
                DataCacheHandler.setHasNewMsg(false);
                redDotToRightIv.setVisibility(View.GONE);
                redDotToLeftIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the offset and safe area, so both are re-read before the next drag
        // uses them.
        screenOffset = notchScreenAdapter.getScreenOffset();
        windowSafeArea = notchScreenAdapter.getWindowSafeArea();
    }
}
