/*
 * Runs the floating window and the user center after a login made through the game's login flow.
 * It covers dragging, snapping and half-hiding the small window, the big menu's rebate, service,
 * VIP and close entries, and the user-center pages for phone binding, password change, real-name
 * checks, logout and account switch, the WeChat code and messages. Touches are MotionEvents sent
 * straight to the small view, each followed by a one-millisecond idle. Results are read from
 * window layout params, saved float positions, view visibility, toasts, started intents and server
 * reports. The private helpers at the end open the big menu from the small window and the user
 * center from the big menu, and each asserts which windows have closed.
 */
package com.telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.dialog.MrUserCenterDialog;
import com.telbeno.sdk.entity.response.ResponseQueryUserInfoData;
import com.telbeno.sdk.entity.response.ResponseWxCodeData;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.present.loading.MrQueryUserDetailInfoPresent;
import com.telbeno.sdk.ui.activity.CustomerServiceActivity;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.floatingwindow.FloatingWindowBigView;
import com.telbeno.sdk.view.floatingwindow.FloatingWindowSmallView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The floating window after a login through the game, its menu, and the user-center pages, against the stand-in.
 */
public class UserCenterTest extends SdkTestBase {

    @Test
    public void smallWindowIsPlacedDraggedSnappedAndHalfHidden() {
        startGameToLogin();
        // Set before login, so the small window appears at (30, 120) rather than at a saved
        // position.
        CommonMrSdk.getInstance().setFloatInitXY(game, 30, 120);
        login("login_guest");
        FloatingWindowSmallView small = small();
        assertEquals(30, small.getParams().x);
        assertEquals(120, small.getParams().y);
        // the new account has an unread welcome message: the dot shows on the screen side
        waitFor(() -> shown(small, "floating_small_new_msg_iv_right"));

        int right = small.getWindowSafeArea().right;
        int width = FloatingWindowSmallView.viewWidth;
        // The finger goes down 10 px into the view. On the move, the window keeps that offset: x =
        // (right - 30) - 10 = right - 40 and y = 300 - 10 = 290.
        touch(small, MotionEvent.ACTION_DOWN, 10, 10);
        touch(small, MotionEvent.ACTION_MOVE, right - 30, 300);
        assertEquals(right - 40, small.getParams().x);
        assertEquals(300 - 10, small.getParams().y);
        // Released nearer the right edge, the window snaps flush to it at right - viewWidth. That
        // x and the y of 290 are saved to preferences.
        touch(small, MotionEvent.ACTION_UP, right - 30, 300);
        idle(600);
        assertEquals(right - width, small.getParams().x);
        assertEquals(right - width, SharedPreferenceUtil.getFloatX(game));
        assertEquals(290, SharedPreferenceUtil.getFloatY(game));
        // After the snap to the right, the new-message dot moves to the side facing the screen,
        // now the left.
        assertTrue(shown(small, "floating_small_new_msg_iv_left"));
        assertFalse(shown(small, "floating_small_new_msg_iv_right"));

        // dragged to the top: kept inside the safe area; let go on the left half: snaps left
        touch(small, MotionEvent.ACTION_DOWN, 100, 100);
        touch(small, MotionEvent.ACTION_MOVE, 40, -500);
        // The -500 move is clamped to the safe area's top edge.
        assertEquals(small.getWindowSafeArea().top, small.getParams().y);
        touch(small, MotionEvent.ACTION_UP, 40, -500);
        idle(600);
        // Released at x 40, on the left half, so the window snaps to the safe area's left edge.
        assertEquals(small.getWindowSafeArea().left, small.getParams().x);

        // 3 s untouched: spins and slides half off the edge at half opacity
        waitFor(() -> {
            // Each poll idles 50 ms so the idle timer and its animation can advance.
            idle(50);
            return small.getAlpha() == 0.5f;
        });
        // Half the view hangs off the left edge: left - width / 2, with integer division.
        assertEquals(small.getWindowSafeArea().left - width / 2, small.getParams().x);
    }

    @Test
    public void tapOpensTheMenuWithServiceRebateAndClose() {
        // A saved float position is restored when the small window first appears after login.
        SharedPreferenceUtil.putFloatX(app, 5);
        SharedPreferenceUtil.putFloatY(app, 77);
        startAsGuest();
        assertEquals(5, small().getParams().x);
        assertEquals(77, small().getParams().y);
        // The menu's red dot depends on the new-message flag, so the test waits for it before
        // opening the menu.
        waitFor(DataCacheHandler::getHasNewMsg);
        FloatingWindowBigView big = openBig();
        assertTrue(shown(big, "floating_big_red_dot"));
        assertTrue(shown(big, "floating_big_vip"));

        view(big, "floating_big_rebate").performClick();
        ListView list = (ListView) view(big, "floating_big_rebate_list");
        waitFor(() -> list.getAdapter() != null);
        ListAdapter tasks = list.getAdapter();
        // Each rebate row reads as its views' texts joined with " | ": the amount, the goal and
        // the 未完成 state.
        assertEquals(2, tasks.getCount());
        assertEquals("+6 | 累计充值6元 | 未完成 |", texts(tasks.getView(0, null, list)));
        assertEquals("+30 | 累计充值30元 | 未完成 |", texts(tasks.getView(1, null, list)));

        view(big, "floating_big_service").performClick();
        // The service page opens as a started activity. Its URL carries the charge total, the
        // player's uid and a signature.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent service = shadowOf(game).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        String url = service.getStringExtra("url");
        assertTrue(url, url.contains("charge_money=0.00") && url.contains("account=" + game.player.getUid())
                && url.contains("sign="));
        // Opening the service page closes the big menu and brings back the small window.
        assertTrue(small() != null && bigWindow() == null);
        openBig();
        view(bigWindow(), "floating_big_close").performClick();
        idle(10);
        assertNull(bigWindow());
        // After closing, the small window returns at x 0, not at the saved 5.
        assertEquals(0, small().getParams().x);
    }

    @Test
    public void vipPageClosesTheFloatItReturnsOnRestartAndGoesOnDestroy() {
        startAsGuest();
        view(openBig(), "floating_big_vip").performClick();
        idle(10);
        // The VIP entry closes both floating windows before it opens the VIP page.
        assertTrue(small() == null && bigWindow() == null);
        Intent vip = shadowOf(game).getNextStartedActivity();
        assertTrue(vip.getStringExtra("url").endsWith("/vip.html"));
        // Restarting the activity brings back the small window and marks the float as open again.
        controller.pause().stop().restart().resume();
        idle(10);
        assertTrue(small() != null && DataCacheHandler.isFloatOpen());
        assertFalse(DataCacheHandler.isOpenQQVip());
        // Destroying the activity removes the float and clears the open flag.
        controller.pause().stop().destroy();
        idle(10);
        assertFalse(DataCacheHandler.isFloatOpen());
        assertNull(small());
    }

    @Test
    public void guestMinePageBindsAPhoneAndSafetyRoutesOnTheServersAnswer() {
        startAsGuest();
        MrUserCenterDialog uc = openUserCenter();
        // The mine page shows the guest label and the uid for a guest account.
        assertTrue(texts(uc), texts(uc).contains("游客 | " + game.player.getUid() + " | "));
        assertTrue(texts(uc).contains("版本号"));

        // a guest has no phone: modify password asks to bind first
        click(uc, "user_center_modify_password_item");
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        waitFor(() -> texts(uc).startsWith("返回 | 绑定手机"));
        type(uc, "user_center_code_phone", "13800000006");
        click(uc, "user_center_code_send");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Always a wrong code: 111111 when the server's code is 000000, otherwise 000000. This
        // makes the server's "wrong code" answer come back first.
        type(uc, "user_center_code_code", "000000".equals(server.lastCode("13800000006")) ? "111111" : "000000");
        type(uc, "user_center_code_password", "pw1234");
        click(uc, "user_center_code_ok");
        waitFor(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        type(uc, "user_center_code_code", server.lastCode("13800000006"));
        click(uc, "user_center_code_ok");
        // Once bound, the page shows the phone masked to its first three and last four digits.
        waitFor(() -> texts(uc).contains("已绑定手机：138****0006"));

        click(uc, "user_center_info_back");
        click(uc, "user_center_account_safe_item");
        // The account-safety page shows the bound phone from the server's answer.
        waitFor(() -> texts(uc).contains("已绑定手机：138****0006"));
    }

    @Test
    public void boundPhoneChangesItsPassword() {
        startGameToLogin();
        // A phone login with the server's code gives an account that already has a bound phone.
        click("login_phone_login");
        type("login_phone", "13900000009");
        click("login_get_code");
        waitFor(() -> texts(showing(MrLoginDialog.class)).contains("验证码已发送"));
        type("login_code", server.lastCode("13900000009"));
        login("login_submit");
        MrUserCenterDialog uc = openUserCenter();
        waitFor(() -> texts(uc).contains("13900000009 | " + game.player.getUid()));

        click(uc, "user_center_modify_password_item");
        // With a phone already bound, modify password goes straight to the code form, showing that
        // phone.
        assertTrue(texts(uc).startsWith("返回 | 修改密码 | 13900000009"));
        click(uc, "user_center_code_send");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(uc, "user_center_code_code", server.lastCode("13900000009"));
        type(uc, "user_center_code_password", "newpw99");
        click(uc, "user_center_code_ok");
        waitFor(() -> "密码已修改".equals(ShadowToast.getTextOfLatestToast()));
        // After the change, the page returns to account safety.
        assertTrue(texts(uc).contains("修改密码 | 账号安全"));
    }

    @Test
    public void realNameFormChecksItsFieldsThenTheServerKeepsTheName() {
        startAsGuest();
        MrUserCenterDialog uc = openUserCenter();
        click(uc, "user_center_real_name_item");
        waitFor(() -> texts(uc).contains("提交认证"));
        // An empty submit marks both fields as missing.
        click(uc, "ok_btn");
        assertTrue(texts(uc), texts(uc).contains("请输入真实姓名 | ") && texts(uc).contains("请输入身份证号 | "));
        type(uc, "real_name_et", "张三");
        // Seventeen characters, one short of an ID number. The format error shows, and the name
        // error is gone now that a name is filled in.
        type(uc, "identity_card_num_et", "11010519491231002");
        click(uc, "ok_btn");
        assertTrue(texts(uc).contains("身份证号格式不正确"));
        assertFalse(texts(uc).contains("请输入真实姓名 | "));
        // Eighteen characters with an X check character pass the form check and go to the server.
        type(uc, "identity_card_num_et", "11010519491231002X");
        click(uc, "ok_btn");
        waitFor(() -> texts(uc).contains("已完成实名认证"));
        // The name is masked to its last character, and the ID number to its first four and last
        // four characters.
        assertTrue(texts(uc).contains("姓名：*三\n身份证号：1101**********002X"));

        // the server kept id_name / id_number: the entry now opens the verified page from its answer
        click(uc, "user_center_info_back");
        click(uc, "user_center_real_name_item");
        waitFor(() -> texts(uc).contains("已完成实名认证"));
        assertTrue(texts(uc).contains("姓名：*三\n身份证号：1101**********002X"));
    }

    @Test
    public void logoutPageSwitchesAndLogsOutThroughTheGamesCallbacks() {
        startAsGuest();
        MrUserCenterDialog uc = openUserCenter();
        click(uc, "user_center_logout_item");
        // The logout page names the current account, here a guest.
        assertTrue(texts(uc).contains("当前账号：游客"));
        click(uc, "user_center_switch_account");
        // Switching closes the user center and the float, tells the game "switch ok", and sends
        // one logout report.
        waitForEvent("switch ok");
        assertFalse(uc.isShowing());
        assertNull(small());
        waitFor(() -> server.reports("logout").size() == 1);

        reopenLogin();
        assertNotNull(showing(MrLoginDialog.class));
        login("login_guest");
        MrUserCenterDialog uc2 = openUserCenter();
        click(uc2, "user_center_logout_item");
        // A real logout tells the game "logout ok", removes the float and clears the stored user
        // id.
        click(uc2, "user_center_logout");
        waitForEvent("logout ok");
        assertNull(small());
        assertEquals("", SharedPreferenceUtil.getUserId(game));
    }

    @Test
    public void weChatCodeMessagesAndCloseBackToTheSmallWindow() {
        startAsGuest();
        waitFor(DataCacheHandler::getHasNewMsg);
        MrUserCenterDialog uc = openUserCenter();
        View dot = view(uc, "news_red_dot");
        // The user center's message dot follows the new-message flag.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        click(uc, "user_center_wechat_item");
        // The WeChat page shows the follow hint and a gift code that begins with WX.
        waitFor(() -> texts(uc).contains("关注公众号「telbeno游戏」\n礼包码：WX"));
        click(uc, "user_center_info_back");

        // one presenter asked for both at once: each answer comes back under its own query
        Page page = new Page();
        MrQueryUserDetailInfoPresent both = new MrQueryUserDetailInfoPresent(game);
        // Both queries go out before either answer arrives. The assertions check that each answer
        // is stored under its own query constant.
        both.attachView(page);
        both.queryUserDetailInfo(SharedPreferenceUtil.getUserId(game));
        both.queryUserWXCode(SharedPreferenceUtil.getUserId(game));
        waitFor(() -> page.answers.size() == 2);
        assertTrue(page.answers.get(MrQueryUserDetailInfoPresent.QUERY_USER_DETAIL_INFO) instanceof ResponseQueryUserInfoData);
        assertTrue(page.answers.get(MrQueryUserDetailInfoPresent.QUERY_USER_WX_CODE) instanceof ResponseWxCodeData);

        click(uc, "user_center_news_item");
        ListView list = (ListView) view(uc, "user_center_message_list");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // An unread message is listed with the [未读] prefix.
        assertEquals("[未读] 欢迎", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // Opening it shows the title, a blank line and the body.
        waitFor(() -> texts(uc).contains("欢迎\n\n欢迎来到游戏，祝您游戏愉快！"));
        click(uc, "user_center_message_back");
        // Once read, the entry loses its unread prefix.
        waitFor(() -> "欢迎".equals(list.getAdapter().getItem(0)));
        click(uc, "user_center_message_back");
        settle();
        assertTrue(texts(uc).startsWith("关闭 | 用户中心 | 消息 | 游客"));
        // With nothing unread, the dot on the mine page hides.
        assertEquals(View.GONE, dot.getVisibility());

        click(uc, "user_center_mine_back");
        // Closing the user center brings back the small window. Once the new-message flag drops,
        // its dot is hidden too.
        assertFalse(uc.isShowing());
        FloatingWindowSmallView small = small();
        waitFor(() -> !DataCacheHandler.getHasNewMsg());
        assertFalse(shown(small, "floating_small_new_msg_iv_right"));
    }

    // ---- helpers ----

    private FloatingWindowBigView bigWindow() {
        // Null when no big menu is showing, as the closing assertions rely on.
        return floating(FloatingWindowBigView.class);
    }

    /** A tap on the small window: down and up on one spot. */
    private FloatingWindowBigView openBig() {
        // Down and up 1 px apart still count as a tap. The small window is replaced by the big
        // menu.
        FloatingWindowSmallView small = small();
        touch(small, MotionEvent.ACTION_DOWN, 20, 20);
        touch(small, MotionEvent.ACTION_UP, 21, 21);
        idle(10);
        assertNull(small());
        return bigWindow();
    }

    /**
     * The center entry closes both floating windows and shows the user center. It returns once the
     * version label proves the mine page is filled.
     */
    private MrUserCenterDialog openUserCenter() {
        view(openBig(), "floating_big_center").performClick();
        idle(10);
        assertTrue(small() == null && bigWindow() == null);
        MrUserCenterDialog uc = showing(MrUserCenterDialog.class);
        waitFor(() -> texts(uc).contains("版本号"));
        return uc;
    }

    /**
     * Down and event times are 0, and the metaState is 0. The event goes straight to the view, and
     * the one-millisecond idle runs any work the handler posted.
     */
    private void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle(1);
    }

    /**
     * A view is shown only when it is VISIBLE: INVISIBLE and GONE both count as hidden.
     */
    private boolean shown(View root, String idName) {
        return view(root, idName).getVisibility() == View.VISIBLE;
    }
}
