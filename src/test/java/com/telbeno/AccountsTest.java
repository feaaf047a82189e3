/*
 * Robolectric tests that drive the login dialog through its pages against a test server. They type
 * into views by resource name and wait for page messages, game events and toasts. Together they
 * cover account, phone, one-tap, guest and channel logins, registration, password reset, the terms
 * page, phone binding and switching, and logout and switch notifications. They also cover what the
 * SDK shows after login: the small() view, the real-name and notice dialogs, and the heartbeat's
 * real-name prompt. Helpers such as startGameToLogin, login, click, type, idle and server come
 * from SdkTestBase.
 */
package com.telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.app.Dialog;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.common.config.MrThirdConstants;
import com.telbeno.common.entity.pojo.TencentLoginInfo;
import com.telbeno.common.impl.mrgame.MrGameSdk;
import com.telbeno.common.present.login.MrThirdLoginPresent;
import com.telbeno.sdk.MrSDK;
import com.telbeno.sdk.dialog.MrGameBroadcastDialog;
import com.telbeno.sdk.dialog.MrLoginDialog;
import com.telbeno.sdk.dialog.MrRealNameDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseBindData;
import com.telbeno.sdk.entity.response.ResponseLoginData;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.handler.MrUserInfoDbHelper;
import com.telbeno.sdk.utils.MrLoginTokenUtil;
import com.telbeno.sdk.utils.SdCardFileHelper;
import com.telbeno.sdk.utils.SharedPreferenceUtil;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login dialog and its pages, guest, one-tap, register, password, bind, switch, logout and channel login.
 */
public class AccountsTest extends SdkTestBase {
    /**
     * The phone number used by every phone flow; it passes the phone check the pages run before
     * any phone request.
     */
    static final String PHONE = "13800138000";

    String pageError() {
        // Reads the login_error line that MrLoginBaseLayout.showMsg writes.
        return ((TextView) view("login_error")).getText().toString();
    }

    /** Waits for the page's message; the login presents hold a failure back for 8 s. */
    String waitForPageMessage() {
        waitFor(() -> {
            // Each poll moves time on by 500 ms, so replies from the presents get time to arrive
            // before the line is read again.
            idle(500);
            return !pageError().isEmpty();
        });
        return pageError();
    }

    void logOut() {
        // Returns only after the game's listener has recorded a successful logout.
        game.logOut();
        waitForEvent("logOut ok");
    }

    static MrGameSdk mrGame() throws Exception {
        // getMrGameSdkApi is not public, so reflection is used to reach it for the bind, switch
        // and timer calls below.
        Method m = CommonMrSdk.class.getDeclaredMethod("getMrGameSdkApi");
        m.setAccessible(true);
        return (MrGameSdk) m.invoke(CommonMrSdk.getInstance());
    }

    @Test
    public void accountRegisterThenPasswordLogin() throws Exception {
        // Mounting external storage lets the activation flag and the long-text file below be
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has an SD card
        startGameToLogin();
        click("login_register");
        type("login_username", "hero01");
        type("login_password", "secret1");
        login("login_submit");
        ResponseLoginData first = game.player;
        assertEquals("hero01", first.getUsername());
        assertTrue(first.isNew());
        assertFalse(first.getToken().isEmpty());
        assertEquals(first.getToken(), MrLoginTokenUtil.getToken(app));
        // A first registration writes the activation flag to the SD card.
        assertEquals(MrThirdConstants.THIRD_ACTIVATE_FLAG, SdCardFileHelper.getContent(app, "telbeno/.activate_flag"));
        String longText = String.join("", Collections.nCopies(200, "账号")); // 3 bytes a character, read 512 at a time
        // 400 characters make 1200 bytes, so decoding has to cope with characters cut at the 512th
        // and 1024th byte.
        assertTrue(SdCardFileHelper.saveContent(app, "telbeno/.long", longText));
        assertEquals(longText, SdCardFileHelper.getContent(app, "telbeno/.long"));
        // The account is also stored in the local user database, keyed by uid.
        assertEquals("hero01", DatabaseUtils.stringForQuery(new MrUserInfoDbHelper(app).getReadableDatabase(),
                "SELECT username FROM account_info WHERE uid = ?", new String[]{first.getUid()}));

        logOut();
        reopenLogin();
        game.login(); // a second tap within 500 ms is dropped
        idle(10);
        // Exactly one login dialog is showing, proving the repeated login call opened nothing new.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof MrLoginDialog && d.isShowing()).count());
        // The main page is prefilled with the last username from saved preferences, so only the
        // password is typed.
        assertEquals("hero01", ((EditText) view("login_username")).getText().toString());
        type("login_password", "secret1");
        login("login_submit");
        // The second login returns the same uid, is not new, and gets a fresh token.
        assertEquals(first.getUid(), game.player.getUid());
        assertFalse(game.player.isNew());
        assertFalse(first.getToken().equals(MrLoginTokenUtil.getToken(app)));
    }

    @Test
    public void loginPagesShowTheirRefusals() throws Exception {
        startGameToLogin();
        click("login_submit");
        // Empty fields are refused on the page itself, so no waiting is needed; the server
        // refusals below need waitForPageMessage.
        assertEquals("请输入账号", pageError());
        type("login_username", "nobody");
        click("login_submit");
        assertEquals("请输入密码", pageError());
        type("login_password", "x");
        click("login_submit");
        assertEquals("account not found", waitForPageMessage());

        click("login_register");
        type("login_username", "ab");
        type("login_password", "secret1");
        click("login_submit");
        // This refusal comes back from a request, so the test waits for it before typing a valid
        // name.
        assertEquals("username must be 4-16 letters or digits", waitForPageMessage());
        type("login_username", "hero02");
        login("login_submit");
        logOut();
        // reopenLogin shows the main page with hero02 prefilled, so only the wrong password is
        // typed.
        reopenLogin();
        type("login_password", "wrong");
        click("login_submit");
        assertEquals("wrong password", waitForPageMessage());
        click("login_register");
        type("login_username", "hero02");
        type("login_password", "other");
        click("login_submit");
        // Registering an existing name is refused by the server.
        assertEquals("name or phone taken", waitForPageMessage());

        // back from the register page returns to the main page, which has the guest button.
        click("login_back");
        assertNotNull(view("login_guest"));
        // On the main page, the system back closes the dialog and the game gets the cancel error
        // 3001.
        showing(MrLoginDialog.class).onBackPressed();
        idle(10);
        assertNull(showing(MrLoginDialog.class));
        assertEquals("login failed " + new MrError(3001, "USER CANCEL THE TASK"), game.lastEvent);
    }

    @Test
    public void phoneRegisterThenPhoneCodeLogin() throws Exception {
        startGameToLogin();
        click("login_register");
        click("login_phone_register");
        type("login_phone", "1380013");
        click("login_get_code");
        // A seven-digit number fails the local phone check before any request.
        assertEquals("请输入正确的手机号", pageError());
        type("login_phone", PHONE);
        click("login_get_code");
        assertEquals("验证码已发送", waitForPageMessage());
        // The code is read from the test server, and the wrong code below is picked so it differs
        // from it whatever its value.
        String code = server.lastCode(PHONE);
        type("login_password", "secret1");
        type("login_code", code.equals("000000") ? "111111" : "000000");
        click("login_submit");
        assertEquals("wrong code", waitForPageMessage());
        type("login_code", code);
        // The right code registers the account and logs it in, marked as new with the phone
        // attached.
        login("login_submit");
        String uid = game.player.getUid();
        assertEquals(PHONE, game.player.getPhone());
        assertTrue(game.player.isNew());

        logOut();
        reopenLogin();
        click("login_phone_login");
        type("login_phone", PHONE);
        click("login_submit");
        // With a valid phone, an empty code is caught locally on the phone-login page.
        assertEquals("请输入验证码", pageError());
        click("login_get_code");
        assertEquals("验证码已发送", waitForPageMessage());
        type("login_code", server.lastCode(PHONE));
        login("login_submit");
        // Phone-code login reaches the account registered above, no longer new.
        assertEquals(uid, game.player.getUid());
        assertFalse(game.player.isNew());
    }

    @Test
    public void oneTapLogin() {
        startGameToLogin();
        login("login_one_tap");
        String phone = game.player.getUsername();
        // One-tap login names the account after an 11-digit number starting with 139.
        assertTrue(phone, phone.matches("139\\d{8}"));
        assertTrue(ShadowToast.showedToast(phone + " 开始平台登录"));
        assertEquals(game.player.getToken(), MrLoginTokenUtil.getToken(app));
    }

    @Test
    public void guestLoginByButtonAndWithoutUi() throws Exception {
        startAsGuest();
        String uid = game.player.getUid();
        // A guest account has an empty username.
        assertEquals("", game.player.getUsername());
        assertTrue(game.player.isNew());
        logOut();

        Answer<ResponseLoginData> answer = new Answer<>();
        // Guest login without UI returns the same uid after logout, and the account is no longer
        // new.
        CommonMrSdk.getInstance().loginByGuest(game, answer);
        waitFor(() -> !answer.got.isEmpty());
        assertEquals(uid, answer.data.getUid());
        assertFalse(answer.data.isNew());
        assertEquals(answer.data.getToken(), MrLoginTokenUtil.getToken(app));
    }

    @Test
    public void findPasswordThenLoginWithTheNewOne() throws Exception {
        startGameToLogin();
        click("login_register");
        click("login_phone_register");
        type("login_phone", PHONE);
        click("login_get_code");
        waitForPageMessage();
        type("login_password", "old111");
        type("login_code", server.lastCode(PHONE));
        // Registers PHONE with the old password so the reset below has an account to work on.
        login("login_submit");
        logOut();

        reopenLogin();
        click("login_forget");
        type("login_phone", "13900000000");
        click("login_get_code");
        // An unregistered number is refused already at the code request.
        assertEquals("account not found", waitForPageMessage());
        type("login_phone", PHONE);
        click("login_get_code");
        assertEquals("验证码已发送", waitForPageMessage());
        type("login_code", server.lastCode(PHONE));
        type("login_password", "new222");
        click("login_submit");
        // A successful reset shows the toast and returns to the main page, where the fields can be
        // typed into directly.
        waitFor(() -> "密码已重置，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        type("login_username", PHONE);
        type("login_password", "old111");
        click("login_submit");
        // The old password no longer works; the new one logs in.
        assertEquals("wrong password", waitForPageMessage());
        type("login_password", "new222");
        login("login_submit");
        assertEquals(PHONE, game.player.getPhone());
    }

    @Test
    public void termsPage() {
        startGameToLogin();
        click("login_terms");
        // The terms query runs as soon as the page is attached, so the test waits for its result.
        waitFor(() -> ((TextView) view("login_terms_title")).getText().length() > 0);
        assertEquals("用户协议", ((TextView) view("login_terms_title")).getText().toString());
        assertTrue(((TextView) view("login_terms_content")).getText().toString().startsWith("欢迎使用"));
        // back from the terms page shows the main page again.
        click("login_back");
        assertNotNull(view("login_submit"));
    }

    @Test
    public void bindPhoneThenSwitchByPhone() throws Exception {
        startAsGuest();
        String uid = game.player.getUid();

        Answer<ResponseBindData> bind = new Answer<>();
        mrGame().bindPhone(game, bind);
        idle(10);
        type("login_phone", PHONE);
        type("login_username", "bound01");
        type("login_password", "secret1");
        click("login_submit");
        // Submitting before a code was requested is refused by the server.
        assertEquals("no code sent", waitForPageMessage());
        click("login_get_code");
        assertEquals("验证码已发送", waitForPageMessage());
        click("login_submit");
        waitFor(() -> bind.data != null);
        assertEquals("bound01", bind.data.getUsername());
        assertEquals(PHONE, bind.data.getPhone());
        // A finished bind delivers the bound name and phone, and closes the login dialog.
        assertNull(showing(MrLoginDialog.class));

        Answer<ResponseBindData> cancelled = new Answer<>();
        mrGame().bindPhone(game, cancelled);
        idle(10);
        click("login_back");
        // Leaving the bind page by back reports the cancel code 3001 to the bind callback.
        assertEquals(3001, cancelled.error.getCode());

        Answer<ResponseLoginData> switched = new Answer<>();
        mrGame().switchUidByPhone(game, switched);
        idle(10);
        type("login_phone", PHONE);
        type("login_password", "secret1");
        click("login_submit");
        waitFor(() -> switched.data != null);
        // Switching by the bound phone returns the guest's uid, since the phone was bound to that
        // account, and saves the new token.
        assertEquals(uid, switched.data.getUid());
        assertEquals(switched.data.getToken(), MrLoginTokenUtil.getToken(app));
    }

    @Test
    public void logoutEndsTheSessionAndRegisteredCallbacksRunIt() throws Exception {
        startAsGuest();
        String uid = game.player.getUid();
        String token = game.player.getToken();
        // While logged in, small() returns a view.
        assertNotNull(small());

        // notifyLogout reports uid and token to the server, clears the saved token and user id,
        // ends the logged-in state and removes the small() view.
        MrSDK.notifyLogout();
        waitFor(() -> !server.reports("logout").isEmpty());
        assertEquals("logout ok", game.lastEvent);
        String report = server.reports("logout").get(0);
        assertTrue(report, report.contains(uid) && report.contains(token));
        assertEquals("", MrLoginTokenUtil.getToken(app));
        assertEquals("", SharedPreferenceUtil.getUserId(app));
        assertFalse(DataCacheHandler.isUserLogined());
        assertNull(small());

        reopenLogin();
        login("login_guest");
        // notifySwitch also ends the session, adding a second logout report and clearing the
        // token.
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
        // The same openid maps to the same account; only the first login is new.
        assertEquals(first.data.getUid(), again.data.getUid());
        assertFalse(again.data.isNew());

        Answer<ResponseLoginData> channel = new Answer<>();
        CommonMrSdk.getInstance().channelThirdLogin(game, new MrThirdLoginPresent(channel), "ch-user-9");
        waitFor(() -> channel.data != null);
        // A channel user id gets an account of its own.
        assertFalse(channel.data.getUid().equals(first.data.getUid()));
        Answer<ResponseLoginData> empty = new Answer<>();
        CommonMrSdk.getInstance().channelThirdLogin(game, new MrThirdLoginPresent(empty), "");
        waitFor(() -> empty.error != null);
        // An empty channel user id is refused with error 1005.
        assertEquals(1005, empty.error.getCode());
    }

    @Test
    public void afterLoginFloatAdRealNameAndNotice() throws Exception {
        startGameToLogin();
        click("login_register");
        type("login_username", "player7");
        type("login_password", "secret1");
        login("login_submit");
        String uid = game.player.getUid();
        assertNotNull(small());
        // Registration sets the unique user id once and logs one register event.
        assertEquals(1, Collections.frequency(appLog(), "setUserUniqueID " + uid));
        assertEquals(1, Collections.frequency(appLog(), "onEventRegister mrgame success=true"));

        // After a new account logs in, both the real-name dialog and the notice dialog appear.
        waitFor(() -> showing(MrRealNameDialog.class) != null && showing(MrGameBroadcastDialog.class) != null);
        Dialog realName = showing(MrRealNameDialog.class);
        type(realName, "real_name_et", "张三");
        type(realName, "identity_card_num_et", "110105194912310021");
        click(realName, "ok_btn");
        // The first ID number fails the format check and the dialog stays open; the second passes,
        // and the dialog closes with a success toast.
        assertTrue(texts(realName).contains("身份证号格式不正确"));
        type(realName, "identity_card_num_et", "11010519491231002X");
        click(realName, "ok_btn");
        waitFor(() -> !realName.isShowing());
        assertTrue(ShadowToast.showedToast("实名认证成功"));

        Dialog notice = showing(MrGameBroadcastDialog.class);
        ((CheckBox) view(notice, "is_show_next_time")).setChecked(true);
        // Ticking is_show_next_time and then confirming closes the notice.
        view(notice, "telbeno_broadcast_confirm").performClick();
        assertFalse(notice.isShowing());

        logOut();
        reopenLogin();
        type("login_password", "secret1");
        login("login_submit");
        assertFalse(game.player.isNew());
        settle();
        // After the real-name success and the ticked notice, logging in again shows neither
        // dialog, and the register event is still counted only once.
        assertNull(showing(MrRealNameDialog.class));
        assertNull(showing(MrGameBroadcastDialog.class));
        assertEquals(1, Collections.frequency(appLog(), "onEventRegister mrgame success=true"));
    }

    @Test
    public void heartbeatAsksForRealNameUntilTimerRemoved() throws Exception {
        startGameToLogin();
        Answer<ResponseLoginData> guest = new Answer<>();
        CommonMrSdk.getInstance().loginByGuest(game, guest);
        waitFor(() -> guest.data != null);
        settle();
        // Guest login shows no real-name dialog at first; each 5-minute idle lets the heartbeat
        // ask again.
        assertNull(showing(MrRealNameDialog.class));
        for (int round = 0; round < 2; round++) {
            idle(5 * 60 * 1000);
            waitFor(() -> showing(MrRealNameDialog.class) != null);
            // as if the player had closed it: the next heartbeat may ask again
            showing(MrRealNameDialog.class).dismiss();
            SharedPreferenceUtil.putShowRealnameDialog(app, false);
        }
        // Removing the timer stops the heartbeat, so 10 more minutes pass with no prompt.
        mrGame().removeTimer();
        idle(10 * 60 * 1000);
        settle();
        assertNull(showing(MrRealNameDialog.class));
    }
}
