package com.telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.common.entity.request.ThirdRequestPayResultData;
import com.telbeno.common.entity.response.ThirdResponsePayData;
import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.dialog.MrPayDialog;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.MrRoleEntity;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.handler.ErrorCatchHandler;
import com.telbeno.sdk.handler.MrPayOrderDBHandler;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.ui.activity.MrPayActivity;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.standin.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Pay (dialog, page, order status, third-pay route), role data, pay-ad report and error reports. */
public class PayTest extends SdkTestBase {

    private CommonMrSdk sdk() {
        return CommonMrSdk.getInstance();
    }

    private void loginAsGuest() {
        startGameToLogin();
        click("login_guest");
        waitForEvent("login ok");
    }

    /** The player buys p6 and waits for the pay dialog to show the product and its price. */
    private void buy() {
        game.lastEvent = "";
        int shown = ShadowDialog.getShownDialogs().size();
        game.buy("p6");
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && payDialog() != null
                && payView("pay_confirm_btn").isEnabled());
        String texts = texts(payDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains("60钻石") && texts.contains("6.00"));
    }

    /** The latest pay dialog shown (its loading window shows above it). */
    private Dialog payDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = d instanceof MrPayDialog ? d : found;
        }
        return found;
    }

    private View payView(String idName) {
        return view(payDialog().getWindow().getDecorView(), idName);
    }

    /** Confirm places the order; the pay page opens for 4004 and the player comes back with its button. */
    private void confirmAndReturn(boolean paid) {
        String before = server.lastOrderNo();
        payView("pay_confirm_btn").performClick();
        waitFor(() -> !payDialog().isShowing());
        String cno = server.lastOrderNo();
        assertFalse(cno.equals(before));
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(4004, started.requestCode);
        assertNotNull(DataCacheHandler.getMrPayBack());
        ActivityController<MrPayActivity> page = Robolectric.buildActivity(MrPayActivity.class, started.intent).setup();
        View root = page.get().getWindow().getDecorView();
        assertTrue(shadowOf((WebView) view(root, "pay_web_view")).getLastLoadedUrl().endsWith("/pay.html?cno=" + cno));
        if (paid) {
            server.payOrder(cno);
        }
        view(root, "pay_back_btn").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> !game.lastEvent.isEmpty());
        assertNull(DataCacheHandler.getMrPayBack());
    }

    private String logFile() throws Exception {
        File f = new File(app.getFilesDir(), "telbeno_logcat.txt");
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private boolean appLogHas(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void payUnpaidThenPaidReportsAmountToAd() throws Exception {
        loginAsGuest();
        buy();
        confirmAndReturn(false);
        assertTrue(game.lastEvent, game.lastEvent.startsWith("pay failed") && game.lastEvent.contains("订单未支付"));
        String unpaid = server.lastOrderNo();
        waitFor(() -> server.reports("error").toString().contains("订单未支付"));
        assertTrue(logFile().contains("订单未支付"));

        buy();
        confirmAndReturn(true);
        assertEquals("pay ok", game.lastEvent);
        waitFor(() -> appLogHas("onEventPurchase") && appLogHas("amount=6"));
        List<String> kept = new MrPayOrderDBHandler(app).queryPayOrders();
        assertEquals(unpaid, String.join(",", kept));
    }

    @Test
    public void payRefusedCancelledOrFailing() throws Exception {
        startGameToLogin();
        game.buy("p6"); // no player yet: the entity has no uid
        assertTrue(game.lastEvent, game.lastEvent.startsWith("pay failed") && game.lastEvent.contains("支付参数错误"));
        assertNull(payDialog());

        click("login_guest");
        waitForEvent("login ok");
        buy();
        payView("pay_close_btn").performClick();
        assertTrue(game.lastEvent, game.lastEvent.startsWith("pay failed") && game.lastEvent.contains("取消"));
        assertFalse(payDialog().isShowing());
        game.lastEvent = "";
        game.buy("p6");
        dialog().cancel(); // the player cancels the loading window while the product is queried
        idle(10);
        assertTrue(game.lastEvent, game.lastEvent.startsWith("pay failed") && game.lastEvent.contains("取消"));
        assertFalse(payDialog().isShowing());

        game.logOut();
        waitForEvent("logOut ok");
        buy();
        payView("pay_confirm_btn").performClick();
        waitFor(() -> texts(payDialog().getWindow().getDecorView()).contains("not logged in"));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        game.lastEvent = "";
        payView("pay_close_btn").performClick();
        assertTrue(game.lastEvent, game.lastEvent.contains("code=1007"));
        waitFor(() -> server.reports("error").toString().contains("\"err_code\":\"1007\""));
        String errors = server.reports("error").toString(); // the refusal and the failure, not the cancel
        assertTrue(errors, errors.contains("支付参数错误") && !errors.contains("取消"));
        assertTrue(logFile().contains("1007") && !logFile().contains("取消"));
    }

    private MrPayEntity entity() {
        MrPayEntity entity = new MrPayEntity();
        entity.setProductid("p6");
        entity.setProductDesc("60钻石");
        entity.setPrice("6");
        entity.setServerid("s1");
        entity.setChannel("mrgame");
        entity.setRoleid("r1");
        entity.setNotifyurl("http://127.0.0.1:18760/notify");
        entity.setUid(game.player.getUid());
        return entity;
    }

    private static class Answer<T> implements MrCallback<T> {
        volatile String got = "";
        volatile T value;

        @Override
        public void onSuccess(T t) {
            value = t;
            got = "ok";
        }

        @Override
        public void onFail(MrError error) {
            got = "failed " + error;
        }
    }

    @Test
    public void payWithPriceThenThirdPayResult() {
        loginAsGuest();
        sdk().payWithPrice(game, entity(), new Answer<Void>());
        waitFor(() -> sdk().getThirdResponsePayData() != null && payDialog() != null);
        ThirdResponsePayData order = sdk().getThirdResponsePayData();
        assertEquals(server.lastOrderNo(), order.getCno());
        assertEquals("6.00", order.getPrice());
        assertTrue(new MrPayOrderDBHandler(app).queryPayOrders().contains(order.getCno()));

        Answer<Void> answer = new Answer<>();
        sdk().thirdPayResultRequest(game, answer, new ThirdRequestPayResultData(game, "success"));
        assertEquals("ok", answer.got);
        waitFor(() -> server.reports("payResult").size() == 1);
        String report = server.reports("payResult").get(0);
        assertTrue(report, report.contains(order.getCno()) && report.contains("success"));
    }

    @Test
    public void payByStatus() {
        loginAsGuest();
        MrPayEntity entity = entity(); // as pay() hands it on: with the player's uid
        sdk().payByStatus(game, entity, new Answer<Void>(), 2);
        assertEquals(2, entity.getPaystatus());
        waitFor(() -> payDialog() != null && payView("pay_confirm_btn").isEnabled());
        assertNull(server.lastOrderNo());
        payDialog().dismiss();

        sdk().payByStatus(game, entity(), new Answer<Void>(), 0); // the PAY_URL route orders first
        waitFor(() -> sdk().getThirdResponsePayData() != null);
        assertEquals(server.lastOrderNo(), sdk().getThirdResponsePayData().getCno());
        waitFor(() -> payDialog().isShowing());
    }

    @Test
    public void sendRoleData() {
        loginAsGuest();
        game.enterGame("hero");
        waitFor(() -> server.reports("role").size() == 1);
        String report = server.reports("role").get(0);
        assertTrue(report, report.contains("\"userid\":\"" + game.player.getUid() + "\"") && report.contains("hero"));
        assertEquals("hero", DataCacheHandler.getLoginRoleInfo().getRoleName());

        MrRoleEntity untyped = new MrRoleEntity();
        untyped.setRoleName("ghost");
        sdk().sendRoleData(game, untyped);
        game.enterGame("hero2");
        waitFor(() -> server.reports("role").size() == 2);
        assertFalse(server.reports("role").toString().contains("ghost"));
        assertEquals("hero2", DataCacheHandler.getLoginRoleInfo().getRoleName());
    }

    @Test
    public void payAdReportStatus() {
        loginAsGuest();
        buy();
        payView("pay_confirm_btn").performClick();
        waitFor(() -> !payDialog().isShowing());
        String cno = server.lastOrderNo();
        Answer<Integer> unpaid = new Answer<>();
        sdk().queryPayAdReportStatus(game, unpaid, cno, "p6", "60钻石", "6", "r1", "s1", "mrgame", "");
        waitFor(() -> !unpaid.got.isEmpty());
        assertEquals(Integer.valueOf(0), unpaid.value);

        server.payOrder(cno);
        Answer<Integer> paid = new Answer<>();
        sdk().queryPayAdReportStatus(game, paid, cno, "p6", "60钻石", "6", "r1", "s1", "mrgame", "");
        waitFor(() -> !paid.got.isEmpty());
        assertEquals(Integer.valueOf(1), paid.value);
    }

    @Test
    public void errorReportsAndResendAfterOutage() throws Exception {
        startGameToLogin();
        ErrorCatchHandler.getInstance().postService(new MrError(500, "boom"), "test");
        waitFor(() -> server.reports("error").toString().contains("boom"));

        server.stop();
        ErrorCatchHandler.getInstance().postService(new MrError(501, "offline"), "test");
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end); // the report fails and is kept
        server = new StandInServer(Uri.parse(MetadataHelper.getServerDomain(app)).getPort(),
                MetadataHelper.getShanYanAppKey(app));
        server.start();
        MrBaseModel.reSendFailedTasks();
        waitFor(() -> server.reports("error").toString().contains("offline"));
    }
}
