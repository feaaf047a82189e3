package com.telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.dialog.MrUserCenterDialog;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.ui.activity.CustomerServiceActivity;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.floatingwindow.FloatingWindowBigView;
import com.telbeno.sdk.view.floatingwindow.FloatingWindowSmallView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The floating window after a login through the game, its menu, and the user-center pages, against the stand-in.
 */
public class UserCenterTest extends SdkTestBase {

    @Test
    public void smallWindowIsPlacedDraggedSnappedAndHalfHidden() {
        startGameToLogin();
        CommonMrSdk.getInstance().setFloatInitXY(game, 30, 120);
        loginAsGuest();
        FloatingWindowSmallView small = small();
        assertEquals(30, small.getParams().x);
        assertEquals(120, small.getParams().y);
        // the new account has an unread welcome message: the dot shows on the screen side
        waitFor(() -> shown(small, "floating_small_new_msg_iv_right"));

        int right = small.getWindowSafeArea().right;
        int width = FloatingWindowSmallView.viewWidth;
        touch(small, MotionEvent.ACTION_DOWN, 10, 10);
        touch(small, MotionEvent.ACTION_MOVE, right - 30, 300);
        assertEquals(right - 40, small.getParams().x);
        assertEquals(300 - 10, small.getParams().y);
        touch(small, MotionEvent.ACTION_UP, right - 30, 300);
        idle(600);
        assertEquals(right - width, small.getParams().x);
        assertEquals(right - width, SharedPreferenceUtil.getFloatX(game));
        assertEquals(290, SharedPreferenceUtil.getFloatY(game));
        assertTrue(shown(small, "floating_small_new_msg_iv_left"));
        assertFalse(shown(small, "floating_small_new_msg_iv_right"));

        // dragged to the top: kept inside the safe area; let go on the left half: snaps left
        touch(small, MotionEvent.ACTION_DOWN, 100, 100);
        touch(small, MotionEvent.ACTION_MOVE, 40, -500);
        assertEquals(small.getWindowSafeArea().top, small.getParams().y);
        touch(small, MotionEvent.ACTION_UP, 40, -500);
        idle(600);
        assertEquals(small.getWindowSafeArea().left, small.getParams().x);

        // 3 s untouched: spins and slides half off the edge at half opacity
        waitFor(() -> {
            idle(50);
            return small.getAlpha() == 0.5f;
        });
        assertEquals(small.getWindowSafeArea().left - width / 2, small.getParams().x);
    }

    @Test
    public void tapOpensTheMenuWithServiceRebateAndClose() {
        SharedPreferenceUtil.putFloatX(app, 5);
        SharedPreferenceUtil.putFloatY(app, 77);
        startGameToLogin();
        loginAsGuest();
        assertEquals(5, small().getParams().x);
        assertEquals(77, small().getParams().y);
        waitFor(DataCacheHandler::getHasNewMsg);
        FloatingWindowBigView big = openBig();
        assertTrue(shown(big, "floating_big_red_dot"));
        assertTrue(shown(big, "floating_big_vip"));

        view(big, "floating_big_rebate").performClick();
        ListView list = (ListView) view(big, "floating_big_rebate_list");
        waitFor(() -> list.getAdapter() != null);
        ListAdapter tasks = list.getAdapter();
        assertEquals(2, tasks.getCount());
        assertEquals("+6 | 累计充值6元 | 未完成 |", texts(tasks.getView(0, null, list)));
        assertEquals("+30 | 累计充值30元 | 未完成 |", texts(tasks.getView(1, null, list)));

        view(big, "floating_big_service").performClick();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent service = shadowOf(game).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        String url = service.getStringExtra("url");
        assertTrue(url, url.contains("charge_money=0.00") && url.contains("account=" + game.player.getUid())
                && url.contains("sign="));
        assertTrue(small() != null && bigWindow() == null);
        openBig();
        view(bigWindow(), "floating_big_close").performClick();
        idle(10);
        assertNull(bigWindow());
        assertEquals(0, small().getParams().x);
    }

    @Test
    public void vipPageClosesTheFloatAndItReturnsOnRestart() {
        startGameToLogin();
        loginAsGuest();
        view(openBig(), "floating_big_vip").performClick();
        idle(10);
        assertTrue(small() == null && bigWindow() == null);
        Intent vip = shadowOf(game).getNextStartedActivity();
        assertTrue(vip.getStringExtra("url").endsWith("/vip.html"));
        controller.pause().stop().restart().resume();
        idle(10);
        assertTrue(small() != null);
        assertFalse(DataCacheHandler.isOpenQQVip());
    }

    @Test
    public void guestMinePageBindsAPhoneAndSafetyRoutesOnTheServersAnswer() {
        startGameToLogin();
        loginAsGuest();
        MrUserCenterDialog uc = openUserCenter();
        assertTrue(ucTexts(uc), ucTexts(uc).contains("游客 | " + game.player.getUid() + " | "));
        assertTrue(ucTexts(uc).contains("版本号"));

        // a guest has no phone: modify password asks to bind first
        tap(uc, "user_center_modify_password_item");
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ucTexts(uc).startsWith("返回 | 绑定手机"));
        type(uc, "user_center_code_phone", "13800000006");
        tap(uc, "user_center_code_send");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(uc, "user_center_code_code", "000000".equals(server.lastCode("13800000006")) ? "111111" : "000000");
        type(uc, "user_center_code_password", "pw1234");
        tap(uc, "user_center_code_ok");
        waitFor(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        type(uc, "user_center_code_code", server.lastCode("13800000006"));
        tap(uc, "user_center_code_ok");
        waitFor(() -> ucTexts(uc).contains("已绑定手机：138****0006"));

        tap(uc, "user_center_info_back");
        tap(uc, "user_center_account_safe_item");
        waitFor(() -> ucTexts(uc).contains("已绑定手机：138****0006"));
    }

    @Test
    public void boundPhoneChangesItsPassword() {
        startGameToLogin();
        Dialog login = dialog();
        click("login_phone_login");
        type("login_phone", "13900000009");
        click("login_get_code");
        waitFor(() -> texts(login.getWindow().getDecorView()).contains("验证码已发送"));
        type(login, "login_code", server.lastCode("13900000009"));
        tap(login, "login_submit");
        waitForEvent("login ok");
        MrUserCenterDialog uc = openUserCenter();
        waitFor(() -> ucTexts(uc).contains("13900000009 | " + game.player.getUid()));

        tap(uc, "user_center_modify_password_item");
        assertTrue(ucTexts(uc).startsWith("返回 | 修改密码 | 13900000009"));
        tap(uc, "user_center_code_send");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(uc, "user_center_code_code", server.lastCode("13900000009"));
        type(uc, "user_center_code_password", "newpw99");
        tap(uc, "user_center_code_ok");
        waitFor(() -> "密码已修改".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ucTexts(uc).contains("修改密码 | 账号安全"));
    }

    @Test
    public void realNameFormChecksItsFieldsThenTheServerKeepsTheName() {
        startGameToLogin();
        loginAsGuest();
        MrUserCenterDialog uc = openUserCenter();
        tap(uc, "user_center_real_name_item");
        waitFor(() -> ucTexts(uc).contains("提交认证"));
        tap(uc, "ok_btn");
        assertTrue(ucTexts(uc), ucTexts(uc).contains("请输入真实姓名 | ") && ucTexts(uc).contains("请输入身份证号 | "));
        type(uc, "real_name_et", "张三");
        type(uc, "identity_card_num_et", "11010519491231002");
        tap(uc, "ok_btn");
        assertTrue(ucTexts(uc).contains("身份证号格式不正确"));
        assertFalse(ucTexts(uc).contains("请输入真实姓名 | "));
        type(uc, "identity_card_num_et", "11010519491231002X");
        tap(uc, "ok_btn");
        waitFor(() -> ucTexts(uc).contains("已完成实名认证"));
        assertTrue(ucTexts(uc).contains("姓名：*三\n身份证号：1101**********002X"));

        // the server kept id_name / id_number: the entry now opens the verified page from its answer
        tap(uc, "user_center_info_back");
        tap(uc, "user_center_real_name_item");
        waitFor(() -> ucTexts(uc).contains("已完成实名认证"));
        assertTrue(ucTexts(uc).contains("姓名：*三\n身份证号：1101**********002X"));
    }

    @Test
    public void logoutPageSwitchesAndLogsOutThroughTheGamesCallbacks() {
        startGameToLogin();
        loginAsGuest();
        MrUserCenterDialog uc = openUserCenter();
        tap(uc, "user_center_logout_item");
        assertTrue(ucTexts(uc).contains("当前账号：游客"));
        tap(uc, "user_center_switch_account");
        waitForEvent("switch ok");
        assertFalse(uc.isShowing());
        assertNull(small());
        waitFor(() -> server.reports("logout").size() == 1);

        settle(); // the game asks for a login again: a tap, not a double tap
        game.login();
        waitFor(() -> dialog() != uc && dialog().isShowing());
        loginAsGuest();
        MrUserCenterDialog uc2 = openUserCenter();
        tap(uc2, "user_center_logout_item");
        tap(uc2, "user_center_logout");
        waitForEvent("logout ok");
        assertNull(small());
        assertEquals("", SharedPreferenceUtil.getUserId(game));
    }

    @Test
    public void weChatCodeMessagesAndCloseBackToTheSmallWindow() {
        startGameToLogin();
        loginAsGuest();
        waitFor(DataCacheHandler::getHasNewMsg);
        MrUserCenterDialog uc = openUserCenter();
        View dot = view(uc.getWindow().getDecorView(), "news_red_dot");
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        tap(uc, "user_center_wechat_item");
        waitFor(() -> ucTexts(uc).contains("关注公众号「telbeno游戏」\n礼包码：WX"));
        tap(uc, "user_center_info_back");

        tap(uc, "user_center_news_item");
        ListView list = (ListView) view(uc.getWindow().getDecorView(), "user_center_message_list");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("[未读] 欢迎", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        waitFor(() -> ucTexts(uc).contains("欢迎\n\n欢迎来到游戏，祝您游戏愉快！"));
        tap(uc, "user_center_message_back");
        waitFor(() -> "欢迎".equals(list.getAdapter().getItem(0)));
        tap(uc, "user_center_message_back");
        settle();
        assertTrue(ucTexts(uc).startsWith("关闭 | 用户中心 | 消息 | 游客"));
        assertEquals(View.GONE, dot.getVisibility());

        tap(uc, "user_center_mine_back");
        idle(10);
        assertFalse(uc.isShowing());
        FloatingWindowSmallView small = small();
        waitFor(() -> !DataCacheHandler.getHasNewMsg());
        assertFalse(shown(small, "floating_small_new_msg_iv_right"));
    }

    // ---- helpers ----

    @After
    public void restoreFloatInit() {
        MrConstants.floatInitX = 0;
        MrConstants.floatInitY = 200;
    }

    private void loginAsGuest() {
        click("login_guest");
        waitFor(() -> game.lastEvent.startsWith("login ok"));
        assertTrue(small() != null);
    }

    private java.util.List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private FloatingWindowSmallView small() {
        for (View v : windows()) {
            if (v instanceof FloatingWindowSmallView) {
                return (FloatingWindowSmallView) v;
            }
        }
        return null;
    }

    private FloatingWindowBigView bigWindow() {
        for (View v : windows()) {
            if (v instanceof FloatingWindowBigView) {
                return (FloatingWindowBigView) v;
            }
        }
        return null;
    }

    /** A tap on the small window: down and up on one spot. */
    private FloatingWindowBigView openBig() {
        FloatingWindowSmallView small = small();
        touch(small, MotionEvent.ACTION_DOWN, 20, 20);
        touch(small, MotionEvent.ACTION_UP, 21, 21);
        idle(10);
        assertNull(small());
        return bigWindow();
    }

    private MrUserCenterDialog openUserCenter() {
        view(openBig(), "floating_big_center").performClick();
        idle(10);
        assertTrue(small() == null && bigWindow() == null);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MrUserCenterDialog && d.isShowing()) {
                MrUserCenterDialog uc = (MrUserCenterDialog) d;
                waitFor(() -> ucTexts(uc).contains("版本号"));
                return uc;
            }
        }
        throw new AssertionError("no user center");
    }

    /** Lets the stand-in answer whatever was sent. */
    private void settle() {
        for (int i = 0; i < 30; i++) {
            idle(10);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle(1);
    }

    private boolean shown(View root, String idName) {
        return view(root, idName).getVisibility() == View.VISIBLE;
    }

    private String ucTexts(Dialog uc) {
        return texts(uc.getWindow().getDecorView());
    }

    private void tap(Dialog uc, String idName) {
        view(uc.getWindow().getDecorView(), idName).performClick();
        idle(1);
    }

    private void type(Dialog uc, String idName, String text) {
        View v = view(uc.getWindow().getDecorView(), idName);
        android.widget.EditText et = v instanceof android.widget.EditText ? (android.widget.EditText) v
                : (android.widget.EditText) ((android.view.ViewGroup) v).getChildAt(0);
        et.setText(text);
    }
}
