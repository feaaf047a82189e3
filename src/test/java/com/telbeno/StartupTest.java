/*
 * Runs the SDK's start-up under Robolectric, from the game activity's creation through the splash,
 * the privacy agreement, the permission request, activation and the update check, to the init
 * result the game keeps in lastEvent. Each test starts the game with a base-class helper, moves
 * the looper on with idle, waitFor or settle, and then works the dialogs the SDK shows, found by
 * class or by view id name. The results are checked in shared preferences, in the app log, in
 * DataCacheHandler and in what the local server received. Preferences and package metadata outlive
 * a destroyed activity, so a second start in one test sees what the first start left behind.
 */
package com.telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.example.GameActivity;
import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.dialog.MrPrivacyAgreementDialog;
import com.telbeno.sdk.dialog.MrShowPrivacyAgreementDialog;
import com.telbeno.sdk.dialog.MrSplashDialog;
import com.telbeno.sdk.dialog.MrUpdateDialog;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.utils.SharedPreferenceUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Start-up: from the game's onCreate through splash, agreement, permissions and activation to init.
 */
public class StartupTest extends SdkTestBase {
    /**
     * The SDK singleton, queried directly for the OAID, the game id and the IMEI once init is
     * done.
     */
    private final CommonMrSdk sdk = CommonMrSdk.getInstance();

    /**
     * Neither agreed nor permitted: the ad plugin's calls wait until the phone-state permission is
     * granted, and only then reach it in order.
     */
    @Test
    public void adPluginQueuesUntilPhoneStateGrantedAndResumeReachesItBeforeInit() {
        startGame(false, false);
        idle(6000);
        // The string form of an empty list: in six seconds, nothing reached the ad plugin.
        assertEquals("[]", appLog().toString());
        shadowOf(app).grantPermissions(PERMISSIONS);
        idle(5000);
        List<String> log = appLog();
        // Granting PERMISSIONS releases the queued init with its app id and channel, followed by
        // the startApp event.
        assertTrue(log.toString(), log.contains("init appId=160001 channel=mrgame"));
        assertTrue(log.toString(), log.contains("onEventV3 startApp"));
        // A pause and resume reaches the ad plugin as resumeApp, while lastEvent stays empty
        // because the game has not yet had an init result.
        controller.pause().resume();
        assertTrue(appLog().contains("onEventV3 resumeApp"));
        assertEquals("", game.lastEvent);
    }

    @Test
    public void splashShowsOnCreateAndGoesAfterOneAndAHalfSeconds() {
        startGame(true, true);
        // The splash is already showing when startGame returns.
        Dialog splash = showing(MrSplashDialog.class);
        assertNotNull(splash);
        waitFor(() -> !splash.isShowing());

        controller.pause().stop().destroy();
        // Mr_CLOSE_SPLASH is written into the package's manifest metaData, so the next onCreate
        // reads it and skips the splash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("Mr_CLOSE_SPLASH", "1");
        startGame(true, true);
        // Checked straight after start-up, so a splash that showed even briefly would fail here.
        assertNull(showing(MrSplashDialog.class));
    }

    @Test
    public void agreementLinksRejectThenAgreeIsRemembered() {
        // Not yet agreed: the agreement dialog follows the splash, which is gone within the three
        // seconds idled.
        startGame(false, true);
        idle(3000);
        Dialog agreement = showing(MrPrivacyAgreementDialog.class);
        assertNotNull(agreement);
        TextView content = (TextView) view("tv_privacy_protection_content");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text carries exactly two links, and the first opens the user agreement
        // page.
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertTrue(texts(showing(MrShowPrivacyAgreementDialog.class)).startsWith("用户协议"));
        WebView page = (WebView) view("telbeno_show_privacy_webview");
        // The page loads from the local server's port.
        assertEquals("http://127.0.0.1:18760/protocol.html", shadowOf(page).getLastLoadedUrl());
        click("telbeno_close");

        // Rejecting does not close the agreement: a confirmation explains that agreement is
        // needed, and its positive button returns to the still-open dialog without storing a
        // result.
        view(agreement, "btn_reject").performClick();
        AlertDialog reject = showing(AlertDialog.class);
        assertTrue(texts(reject).contains("您需要同意"));
        reject.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(agreement.isShowing());
        assertFalse(SharedPreferenceUtil.getBooleanValue(app, "userAgreementResult"));

        // Agreeing closes the dialog, stores userAgreementResult = true so later starts skip the
        // agreement, and lets init run to "init ok".
        view(agreement, "btn_agree").performClick();
        assertFalse(agreement.isShowing());
        waitForEvent("init ok");
        assertTrue(SharedPreferenceUtil.getBooleanValue(app, "userAgreementResult"));
    }

    @Test
    public void permissionGrantedGoesOn() {
        // Agreed but not permitted, so the SDK's own rationale dialog (权限申请) appears before the
        // system request.
        startGame(true, false);
        idle(3000);
        AlertDialog ask = showing(AlertDialog.class);
        assertTrue(texts(ask).contains("权限申请"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        ShadowActivity activity = shadowOf(game);
        // Robolectric records the permission request as an activity started for a result, with the
        // requested names in REQUEST_PERMISSIONS_NAMES.
        Intent request = activity.getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(names);
        // The results array is all zeros, which is PackageManager.PERMISSION_GRANTED for every
        // name, matching the permissions granted just before.
        activity.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        waitForEvent("init ok");
    }

    @Test
    public void permissionRefusedGoesOnAndIsAskedOnce() {
        startGame(true, false);
        idle(3000);
        AlertDialog ask = showing(AlertDialog.class);
        assertTrue(texts(ask).contains("权限申请"));
        // Refusing stores rejectStoragePermission, which keeps later starts from asking again.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(SharedPreferenceUtil.getBooleanValue(app, "rejectStoragePermission"));
        // MrSDK's own explanation of the missing permissions: the player goes on without them
        waitFor(() -> game.getFragmentManager().findFragmentByTag("MrDialogFragment") != null);
        // The old instance is kept because the start-up running in it delivers its init result to
        // that activity's lastEvent.
        GameActivity turned = game;
        controller.recreate(); // the screen turns: the explanation stays, and cancel still goes on
        game = controller.get();
        click("telbeno_permission_dialog_cancel");
        waitFor(() -> turned.lastEvent.startsWith("init ok"));
        idle(3000);
        click("telbeno_permission_dialog_cancel"); // the new activity's own start-up explains again
        waitForEvent("init ok");

        // A fresh start after the refusal: any alert that shows must not be the permission
        // rationale.
        controller.pause().stop().destroy();
        startGame(true, false);
        idle(3000);
        AlertDialog again = showing(AlertDialog.class);
        assertTrue(again == null || !texts(again).contains("权限申请"));
    }

    @Test
    public void oaidAndIdsOnceInitIsDone() throws Exception {
        // ANDROID_ID and the device id are set before start-up, so the OAID helper and the IMEI
        // read come from them.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        startGameToLogin();
        // Built the way MdidSdkHelper.getOAID builds it: a name-based UUID of "oaid:" plus
        // ANDROID_ID, here of "oaid:a1b2c3d4".
        String oaid = UUID.nameUUIDFromBytes("oaid:a1b2c3d4".getBytes(StandardCharsets.UTF_8)).toString();
        waitFor(() -> oaid.equals(sdk.getOaid(game)));
        // The OAID is also saved in preferences, not only held by the SDK.
        assertEquals(oaid, SharedPreferenceUtil.getOaid(app));
        assertEquals("10001", sdk.getGameId(game));
        assertEquals("860000000000001", sdk.getImei(game));
    }

    @Test
    public void activationAppliedWithoutAgreementWhenAgreed() {
        startGame(true, true);
        idle(3000);
        // The agreement is already stored, so no agreement dialog comes up.
        assertNull(showing(MrPrivacyAgreementDialog.class));
        waitForEvent("init ok");
        // After init, DataCacheHandler holds the activation answer: the float icon name, the login
        // switch and a VIP URL on the server's actual port.
        assertEquals("telbeno_vip_icon", DataCacheHandler.getFloatName());
        assertTrue(DataCacheHandler.isLoginOpen());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/vip.html", DataCacheHandler.getActivateData().getVipUrl());
    }

    @Test
    public void updateFoundStopsInit() {
        // The server reports version 99 with a release note that the update dialog shows.
        server.setLatestVersionCode(99);
        startGame(true, true);
        idle(3000);
        waitFor(() -> showing(MrUpdateDialog.class) != null);
        String update = texts(showing(MrUpdateDialog.class));
        assertTrue(update, update.contains("99") && update.contains("修复已知问题"));
        // "Later" closes the dialog, but init is not resumed, so the game never gets an init
        // result.
        click("telbeno_update_later");
        idle(1000);
        assertEquals("", game.lastEvent);
    }

    @Test
    public void activationRefusedShowsErrorReportsAndLogs() throws Exception {
        server.setActivationRefused(true);
        startGame(true, true);
        idle(3000);
        // A refused activation shows an init-failed alert that carries the server's message and
        // code 1008.
        waitFor(() -> showing(AlertDialog.class) != null && texts(showing(AlertDialog.class)).contains("初始化失败"));
        assertTrue(texts(showing(AlertDialog.class)).contains("activation refused(1008)"));
        // each start also reports the missing ToutiaoAdId: the init failure is the report tagged init
        waitFor(() -> report("error", "\"tag\":\"init\"") != null);
        String report = report("error", "\"tag\":\"init\"");
        assertTrue(report, report.contains("\"err_code\":\"1008\""));
        // The failure is also written to the app's logcat file in the files directory.
        File log = new File(app.getFilesDir(), MrConstants.getLogcatAppSaveFileName());
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("1008"));

        // Without a finished init, login fails at once with error code -1.
        game.login();
        assertTrue(game.lastEvent, game.lastEvent.startsWith("login failed MrError{code=-1"));
    }

    @Test
    public void exitDialogCancelKeepsGameConfirmFinishesIt() {
        startGame(true, true);
        // Back opens the SDK's exit confirmation instead of finishing the activity.
        game.onBackPressed();
        AlertDialog exit = showing(AlertDialog.class);
        assertTrue(texts(exit).contains("确认退出游戏吗？"));
        // The negative button only dismisses the dialog, and the activity keeps running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        // The positive button finishes the activity.
        showing(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(game.isFinishing());
    }

    @Test
    public void reportThatFailedIsSentAgainOnNextInit() throws Exception {
        // Started and logged in first, so entering the game sends a role report.
        startGameToLogin();
        MrConstants.MAIN_DOMAIN = "http://127.0.0.1:1"; // the network is down
        game.enterGame("hero");
        settle(); // the report failed and is kept
        assertTrue(server.reports("role").isEmpty());
        // The next start's init sends the kept report: exactly one role report arrives, so the
        // resend is not doubled.
        startGame(true, true);
        waitForEvent("init ok");
        waitFor(() -> report("role", "r-hero") != null);
        assertEquals(1, server.reports("role").size());
    }
}
