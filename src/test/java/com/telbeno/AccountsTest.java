package com.telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.common.config.MrThirdConstants;
import com.telbeno.common.entity.pojo.TencentLoginInfo;
import com.telbeno.common.impl.mrgame.MrGameSdk;
import com.telbeno.common.present.login.MrThirdLoginPresent;
import com.telbeno.sdk.MrSDK;
import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.dialog.MrGameBroadcastDialog;
import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.dialog.MrRealNameDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.handler.MrUserInfoDbHelper;
import com.telbeno.sdk.utils.MrLoginTokenUtil;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SdCardFileHelper;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.floatingwindow.FloatingWindowSmallView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The login dialog and its pages, guest, one-tap, register, password, bind, switch, logout and channel login.
 */
public class AccountsTest extends SdkTestBase {
    static final String PHONE = "13800138000";

    /** The newest showing dialog of that type, or null. */
    static Dialog shown(Class<?> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = d;
            }
        }
        return found;
    }

    View v(String idName) {
        return view(shown(MrLoginDialog.class).getWindow().getDecorView(), idName);
    }

    void put(String idName, String text) {
        ((EditText) v(idName)).setText(text);
    }

    void tap(String idName) {
        v(idName).performClick();
        idle(10);
    }

    String pageError() {
        return ((TextView) v("login_error")).getText().toString();
    }

    /** Waits for the page's message; the login presents hold a failure back for 8 s. */
    String waitForPageMessage() {
        waitFor(() -> {
            idle(500);
            return !pageError().isEmpty();
        });
        return pageError();
    }

    void login(String idName) {
        game.lastEvent = "";
        tap(idName);
        waitForEvent("login ok");
    }

    /** The player opens the login dialog again (as the game does after a logout). */
    void reopenLogin() throws InterruptedException {
        Thread.sleep(600); // loginWithUI drops a tap within 500 ms of the last one
        game.lastEvent = "";
        game.login();
        idle(10);
    }

    void logOut() {
        game.logOut();
        waitForEvent("logOut ok");
    }

    static boolean floatShown(Activity act) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(act.getWindowManager())).getViews()) {
            if (view instanceof FloatingWindowSmallView) {
                return true;
            }
        }
        return false;
    }

    static MrGameSdk mrGame() throws Exception {
        Method m = CommonMrSdk.class.getDeclaredMethod("getMrGameSdkApi");
        m.setAccessible(true);
        return (MrGameSdk) m.invoke(CommonMrSdk.getInstance());
    }

    static class Answer<T> implements MrCallback<T> {
        T data;
        MrError error;

        @Override
        public void onSuccess(T t) {
            data = t;
        }

        @Override
        public void onFail(MrError e) {
            error = e;
        }
    }

    @Test
    public void accountRegisterThenPasswordLogin() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has an SD card
        startGameToLogin();
        tap("login_register");
        put("login_username", "hero01");
        put("login_password", "secret1");
        login("login_submit");
        ResponseLoginData first = game.player;
        assertEquals("hero01", first.getUsername());
        assertTrue(first.isNew());
        assertFalse(first.getToken().isEmpty());
        assertEquals(first.getToken(), MrLoginTokenUtil.getToken(app));
        assertEquals(MrThirdConstants.THIRD_ACTIVATE_FLAG, SdCardFileHelper.getContent(app, "telbeno/.activate_flag"));
        assertEquals("hero01", DatabaseUtils.stringForQuery(new MrUserInfoDbHelper(app).getReadableDatabase(),
                "SELECT username FROM account_info WHERE uid = ?", new String[]{first.getUid()}));

        logOut();
        reopenLogin();
        game.login(); // a second tap within 500 ms is dropped
        idle(10);
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof MrLoginDialog && d.isShowing()).count());
        assertEquals("hero01", ((EditText) v("login_username")).getText().toString());
        put("login_password", "secret1");
        login("login_submit");
        assertEquals(first.getUid(), game.player.getUid());
        assertFalse(game.player.isNew());
        assertFalse(first.getToken().equals(MrLoginTokenUtil.getToken(app)));
    }

    @Test
    public void loginPagesShowTheirRefusals() throws Exception {
        startGameToLogin();
        tap("login_submit");
        assertEquals("请输入账号", pageError());
        put("login_username", "nobody");
        tap("login_submit");
        assertEquals("请输入密码", pageError());
        put("login_password", "x");
        tap("login_submit");
        assertEquals("account not found", waitForPageMessage());

        tap("login_register");
        put("login_username", "ab");
        put("login_password", "secret1");
        tap("login_submit");
        assertEquals("username must be 4-16 letters or digits", waitForPageMessage());
        put("login_username", "hero02");
        login("login_submit");
        logOut();
        reopenLogin();
        put("login_password", "wrong");
        tap("login_submit");
        assertEquals("wrong password", waitForPageMessage());
        tap("login_register");
        put("login_username", "hero02");
        put("login_password", "other");
        tap("login_submit");
        assertEquals("name or phone taken", waitForPageMessage());

        tap("login_back");
        assertNotNull(v("login_guest"));
        shown(MrLoginDialog.class).onBackPressed();
        idle(10);
        assertNull(shown(MrLoginDialog.class));
        assertEquals("login failed " + new MrError(3001, "USER CANCEL THE TASK"), game.lastEvent);
    }

    @Test
    public void phoneRegisterThenPhoneCodeLogin() throws Exception {
        startGameToLogin();
        tap("login_register");
        tap("login_phone_register");
        put("login_phone", "1380013");
        tap("login_get_code");
        assertEquals("请输入正确的手机号", pageError());
        put("login_phone", PHONE);
        tap("login_get_code");
        assertEquals("验证码已发送", waitForPageMessage());
        String code = server.lastCode(PHONE);
        put("login_password", "secret1");
        put("login_code", code.equals("000000") ? "111111" : "000000");
        tap("login_submit");
        assertEquals("wrong code", waitForPageMessage());
        put("login_code", code);
        login("login_submit");
        String uid = game.player.getUid();
        assertEquals(PHONE, game.player.getPhone());
        assertTrue(game.player.isNew());

        logOut();
        reopenLogin();
        tap("login_phone_login");
        put("login_phone", PHONE);
        tap("login_submit");
        assertEquals("请输入验证码", pageError());
        tap("login_get_code");
        assertEquals("验证码已发送", waitForPageMessage());
        put("login_code", server.lastCode(PHONE));
        login("login_submit");
        assertEquals(uid, game.player.getUid());
        assertFalse(game.player.isNew());
    }

    @Test
    public void oneTapLogin() {
        startGameToLogin();
        login("login_one_tap");
        String phone = game.player.getUsername();
        assertTrue(phone, phone.matches("139\\d{8}"));
        assertEquals(phone + " 开始平台登录", ShadowToast.getTextOfLatestToast());
        assertEquals(game.player.getToken(), MrLoginTokenUtil.getToken(app));
    }

    @Test
    public void guestLoginByButtonAndWithoutUi() throws Exception {
        startGameToLogin();
        login("login_guest");
        String uid = game.player.getUid();
        assertEquals("", game.player.getUsername());
        assertTrue(game.player.isNew());
        logOut();

        Answer<ResponseLoginData> answer = new Answer<>();
        CommonMrSdk.getInstance().loginByGuest(game, answer);
        waitFor(() -> answer.data != null || answer.error != null);
        assertEquals(uid, answer.data.getUid());
        assertFalse(answer.data.isNew());
        assertEquals(answer.data.getToken(), MrLoginTokenUtil.getToken(app));
    }

    @Test
    public void findPasswordThenLoginWithTheNewOne() throws Exception {
        startGameToLogin();
        tap("login_register");
        tap("login_phone_register");
        put("login_phone", PHONE);
        tap("login_get_code");
        waitForPageMessage();
        put("login_password", "old111");
        put("login_code", server.lastCode(PHONE));
        login("login_submit");
        logOut();

        reopenLogin();
        tap("login_forget");
        put("login_phone", "13900000000");
        tap("login_get_code");
        assertEquals("account not found", waitForPageMessage());
        put("login_phone", PHONE);
        tap("login_get_code");
        assertEquals("验证码已发送", waitForPageMessage());
        put("login_code", server.lastCode(PHONE));
        put("login_password", "new222");
        tap("login_submit");
        waitFor(() -> "密码已重置，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        put("login_username", PHONE);
        put("login_password", "old111");
        tap("login_submit");
        assertEquals("wrong password", waitForPageMessage());
        put("login_password", "new222");
        login("login_submit");
        assertEquals(PHONE, game.player.getPhone());
    }

    @Test
    public void termsPage() {
        startGameToLogin();
        tap("login_terms");
        waitFor(() -> ((TextView) v("login_terms_title")).getText().length() > 0);
        assertEquals("用户协议", ((TextView) v("login_terms_title")).getText().toString());
        assertTrue(((TextView) v("login_terms_content")).getText().toString().startsWith("欢迎使用"));
        tap("login_back");
        assertNotNull(v("login_submit"));
    }

    @Test
    public void bindPhoneThenSwitchByPhone() throws Exception {
        startGameToLogin();
        login("login_guest");
        String uid = game.player.getUid();

        Answer<ResponseBindData> bind = new Answer<>();
        mrGame().bindPhone(game, bind);
        idle(10);
        put("login_phone", PHONE);
        put("login_username", "bound01");
        put("login_password", "secret1");
        tap("login_submit");
        assertEquals("no code sent", waitForPageMessage());
        tap("login_get_code");
        assertEquals("验证码已发送", waitForPageMessage());
        tap("login_submit");
        waitFor(() -> bind.data != null);
        assertEquals("bound01", bind.data.getUsername());
        assertEquals(PHONE, bind.data.getPhone());
        assertNull(shown(MrLoginDialog.class));

        Answer<ResponseBindData> cancelled = new Answer<>();
        mrGame().bindPhone(game, cancelled);
        idle(10);
        tap("login_back");
        assertEquals(3001, cancelled.error.getCode());

        Answer<ResponseLoginData> switched = new Answer<>();
        mrGame().switchUidByPhone(game, switched);
        idle(10);
        put("login_phone", PHONE);
        put("login_password", "secret1");
        tap("login_submit");
        waitFor(() -> switched.data != null);
        assertEquals(uid, switched.data.getUid());
        assertEquals(switched.data.getToken(), MrLoginTokenUtil.getToken(app));
    }

    @Test
    public void logoutEndsTheSessionAndRegisteredCallbacksRunIt() throws Exception {
        startGameToLogin();
        login("login_guest");
        String uid = game.player.getUid();
        String token = game.player.getToken();
        assertTrue(floatShown(game));

        MrSDK.notifyLogout();
        waitFor(() -> !server.reports("logout").isEmpty());
        assertEquals("logout ok", game.lastEvent);
        String report = server.reports("logout").get(0);
        assertTrue(report, report.contains(uid) && report.contains(token));
        assertEquals("", MrLoginTokenUtil.getToken(app));
        assertEquals("", SharedPreferenceUtil.getUserId(app));
        assertFalse(DataCacheHandler.isUserLogined());
        assertFalse(floatShown(game));

        reopenLogin();
        login("login_guest");
        MrSDK.notifySwitch();
        waitFor(() -> server.reports("logout").size() == 2);
        assertEquals("switch ok", game.lastEvent);
        assertEquals("", MrLoginTokenUtil.getToken(app));
    }

    @Test
    public void channelLogins() {
        startGameToLogin();
        TencentLoginInfo info = new TencentLoginInfo();
        info.setOpenid("openid-1");
        info.setAccessToken("at");
        info.setLoginType("qq");
        Answer<ResponseLoginData> first = new Answer<>();
        CommonMrSdk.getInstance().thirdLogin(game, new MrThirdLoginPresent(first), info);
        waitFor(() -> first.data != null);
        Answer<ResponseLoginData> again = new Answer<>();
        CommonMrSdk.getInstance().thirdLogin(game, new MrThirdLoginPresent(again), info);
        waitFor(() -> again.data != null);
        assertTrue(first.data.isNew());
        assertEquals(first.data.getUid(), again.data.getUid());
        assertFalse(again.data.isNew());

        Answer<ResponseLoginData> channel = new Answer<>();
        CommonMrSdk.getInstance().channelThirdLogin(game, new MrThirdLoginPresent(channel), "ch-user-9");
        waitFor(() -> channel.data != null);
        assertFalse(channel.data.getUid().equals(first.data.getUid()));
        Answer<ResponseLoginData> empty = new Answer<>();
        CommonMrSdk.getInstance().channelThirdLogin(game, new MrThirdLoginPresent(empty), "");
        waitFor(() -> empty.error != null);
        assertEquals(1005, empty.error.getCode());
    }

    /** Gives late answers time to arrive, for checks that something did not show. */
    void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle(10);
            Thread.sleep(10);
        }
    }

    static long adLogs(String prefix) {
        return ShadowLog.getLogsForTag("AppLog").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    static EditText input(View root, String idName) {
        return (EditText) ((ViewGroup) root.findViewById(ResourceUtil.getIdIdentifier(root.getContext(), idName)))
                .findViewById(ResourceUtil.getIdIdentifier(root.getContext(), "telbeno_edit_text_input"));
    }

    @Test
    public void afterLoginFloatAdRealNameAndNotice() throws Exception {
        startGameToLogin();
        tap("login_register");
        put("login_username", "player7");
        put("login_password", "secret1");
        login("login_submit");
        String uid = game.player.getUid();
        assertTrue(floatShown(game));
        assertEquals(1, adLogs("setUserUniqueID " + uid));
        assertEquals(1, adLogs("onEventRegister"));

        waitFor(() -> shown(MrRealNameDialog.class) != null && shown(MrGameBroadcastDialog.class) != null);
        Dialog realName = shown(MrRealNameDialog.class);
        View form = realName.getWindow().getDecorView();
        input(form, "real_name_et").setText("张三");
        input(form, "identity_card_num_et").setText("110105194912310021");
        view(form, "ok_btn").performClick();
        idle(10);
        assertTrue(texts(form).contains("身份证号格式不正确"));
        input(form, "identity_card_num_et").setText("11010519491231002X");
        view(form, "ok_btn").performClick();
        waitFor(() -> !realName.isShowing());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());

        Dialog notice = shown(MrGameBroadcastDialog.class);
        ((CheckBox) view(notice.getWindow().getDecorView(), "is_show_next_time")).setChecked(true);
        view(notice.getWindow().getDecorView(), "telbeno_broadcast_confirm").performClick();
        assertFalse(notice.isShowing());

        logOut();
        reopenLogin();
        put("login_password", "secret1");
        login("login_submit");
        assertFalse(game.player.isNew());
        settle();
        assertNull(shown(MrRealNameDialog.class));
        assertNull(shown(MrGameBroadcastDialog.class));
        assertEquals(1, adLogs("onEventRegister"));
    }

    @Test
    public void heartbeatAsksForRealNameUntilTimerRemoved() throws Exception {
        startGameToLogin();
        Answer<ResponseLoginData> guest = new Answer<>();
        CommonMrSdk.getInstance().loginByGuest(game, guest);
        waitFor(() -> guest.data != null);
        settle();
        assertNull(shown(MrRealNameDialog.class));
        for (int round = 0; round < 2; round++) {
            idle(5 * 60 * 1000);
            waitFor(() -> shown(MrRealNameDialog.class) != null);
            // as if the player had closed it: the next heartbeat may ask again
            shown(MrRealNameDialog.class).dismiss();
            SharedPreferenceUtil.putShowRealnameDialog(app, false);
        }
        mrGame().removeTimer();
        idle(10 * 60 * 1000);
        settle();
        assertNull(shown(MrRealNameDialog.class));
    }
}
