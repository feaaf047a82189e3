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
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.dialog.MrPrivacyAgreementDialog;
import com.telbeno.sdk.dialog.MrShowPrivacyAgreementDialog;
import com.telbeno.sdk.dialog.MrSplashDialog;
import com.telbeno.sdk.dialog.MrUpdateDialog;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.floatingwindow.FloatingWindowSmallView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Start-up (issue 4): from the game's onCreate through splash, agreement, permissions and activation to init.
 */
public class StartupTest extends SdkTestBase {
    private final CommonMrSdk sdk = CommonMrSdk.getInstance();

    private String appLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private String dialogText() {
        return texts(dialog().getWindow().getDecorView());
    }

    @Test
    public void adPluginQueuesUntilPhoneStateGrantedAndResumeReachesItBeforeInit() {
        startGame(false, false);
        idle(6000);
        assertEquals("", appLog());
        shadowOf(app).grantPermissions(PERMISSIONS);
        idle(5000);
        String log = appLog();
        assertTrue(log, log.contains("init appId=160001 channel=mrgame"));
        assertTrue(log, log.contains("onEventV3 startApp"));
        controller.pause().resume();
        assertTrue(appLog().contains("onEventV3 resumeApp"));
        assertEquals("", game.lastEvent);
    }

    @Test
    public void splashShowsOnCreateAndGoesAfterOneAndAHalfSeconds() {
        startGame(true, true);
        assertNotNull(showing(MrSplashDialog.class));
        final Dialog splash = dialog();
        waitFor(() -> !splash.isShowing());

        controller.pause().stop().destroy();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("Mr_CLOSE_SPLASH", "1");
        startGame(true, true);
        assertNull(showing(MrSplashDialog.class));
    }

    @Test
    public void agreementLinksRejectThenAgreeIsRemembered() {
        startGame(false, true);
        idle(3000);
        assertNotNull(showing(MrPrivacyAgreementDialog.class));
        Dialog agreement = dialog();
        TextView content = (TextView) view("tv_privacy_protection_content");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertNotNull(showing(MrShowPrivacyAgreementDialog.class));
        assertTrue(dialogText().startsWith("用户协议"));
        WebView page = (WebView) view("telbeno_show_privacy_webview");
        assertEquals("http://127.0.0.1:18760/protocol.html", shadowOf(page).getLastLoadedUrl());
        click("telbeno_close");

        view(agreement.getWindow().getDecorView(), "btn_reject").performClick();
        assertNotNull(showing(AlertDialog.class));
        assertTrue(dialogText().contains("您需要同意"));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(agreement.isShowing());
        assertFalse(SharedPreferenceUtil.getBooleanValue(app, "userAgreementResult"));

        view(agreement.getWindow().getDecorView(), "btn_agree").performClick();
        assertFalse(agreement.isShowing());
        waitForEvent("init ok");
        assertTrue(SharedPreferenceUtil.getBooleanValue(app, "userAgreementResult"));
    }

    @Test
    public void permissionGrantedGoesOn() {
        startGame(true, false);
        idle(3000);
        assertTrue(dialogText().contains("权限申请"));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        ShadowActivity activity = shadowOf(game);
        Intent request = activity.getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(names);
        activity.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        waitForEvent("init ok");
    }

    @Test
    public void permissionRefusedGoesOnAndIsAskedOnce() {
        startGame(true, false);
        idle(3000);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(SharedPreferenceUtil.getBooleanValue(app, "rejectStoragePermission"));
        // MrSDK's own explanation of the missing permissions: the player goes on without them
        waitFor(() -> game.getFragmentManager().findFragmentByTag("MrDialogFragment") != null);
        click("telbeno_permission_dialog_cancel");
        waitForEvent("init ok");

        controller.pause().stop().destroy();
        startGame(true, false);
        idle(3000);
        AlertDialog again = showing(AlertDialog.class);
        assertTrue(again == null || !texts(again.getWindow().getDecorView()).contains("权限申请"));
    }

    @Test
    public void oaidAndIdsOnceInitIsDone() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        startGameToLogin();
        String oaid = UUID.nameUUIDFromBytes("oaid:a1b2c3d4".getBytes(StandardCharsets.UTF_8)).toString();
        waitFor(() -> oaid.equals(sdk.getOaid(game)));
        assertEquals(oaid, SharedPreferenceUtil.getOaid(app));
        assertEquals("10001", sdk.getGameId(game));
        assertNotNull(sdk.getImei(game));
    }

    @Test
    public void activationAppliedWithoutAgreementWhenAgreed() {
        startGame(true, true);
        idle(3000);
        assertNull(showing(MrPrivacyAgreementDialog.class));
        waitForEvent("init ok");
        assertEquals("telbeno_vip_icon", DataCacheHandler.getFloatName());
        assertTrue(DataCacheHandler.isLoginOpen());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/vip.html", DataCacheHandler.getActivateData().getVipUrl());
    }

    @Test
    public void updateFoundStopsInit() {
        server.setLatestVersionCode(99);
        startGame(true, true);
        idle(3000);
        waitFor(() -> showing(MrUpdateDialog.class) != null);
        assertTrue(dialogText(), dialogText().contains("99"));
        assertTrue(dialogText().contains("修复已知问题"));
        click("telbeno_update_later");
        idle(1000);
        assertEquals("", game.lastEvent);
    }

    @Test
    public void activationRefusedShowsErrorReportsAndLogs() throws Exception {
        server.setActivationRefused(true);
        startGame(true, true);
        idle(3000);
        waitFor(() -> showing(AlertDialog.class) != null && dialogText().contains("初始化失败"));
        assertTrue(dialogText(), dialogText().contains("activation refused(1008)"));
        waitFor(() -> !server.reports("error").isEmpty());
        String report = server.reports("error").get(0);
        assertTrue(report, report.contains("1008") && report.contains("init"));
        File log = new File(app.getFilesDir(), MrConstants.getLogcatAppSaveFileName());
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("1008"));

        game.login();
        assertTrue(game.lastEvent, game.lastEvent.startsWith("login failed MrError{code=-1"));
    }

    private boolean floatShown() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatingWindowSmallView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void restartWithVipFlagShowsFloatAndDestroyRemovesIt() {
        startGameToLogin();
        DataCacheHandler.setIsOpenQQVip(true);
        controller.pause().stop().restart();
        idle(100);
        assertTrue(DataCacheHandler.isFloatOpen());
        assertTrue(floatShown());
        assertFalse(DataCacheHandler.isOpenQQVip());
        controller.pause().stop().destroy();
        idle(100);
        assertFalse(DataCacheHandler.isFloatOpen());
        assertFalse(floatShown());
    }

    @Test
    public void exitDialogCancelKeepsGameConfirmFinishesIt() {
        startGame(true, true);
        game.onBackPressed();
        AlertDialog exit = showing(AlertDialog.class);
        assertTrue(texts(exit.getWindow().getDecorView()).contains("确认退出游戏吗？"));
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        showing(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(game.isFinishing());
    }

    @Test
    public void reportThatFailedIsSentAgainOnNextInit() throws Exception {
        startGameToLogin();
        MrConstants.MAIN_DOMAIN = "http://127.0.0.1:1"; // the network is down
        game.enterGame("hero");
        Thread.sleep(500);
        idle(10);
        assertTrue(server.reports("role").isEmpty());
        startGame(true, true);
        waitForEvent("init ok");
        waitFor(() -> server.reports("role").size() == 1);
        assertTrue(server.reports("role").get(0).contains("r-hero"));
    }
}
