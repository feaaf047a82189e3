/*
 * Drives the example game's pay flows end to end against the local server: the pay dialog, the pay
 * page opened for request 4004 and its result, and the order numbers kept in the local order
 * store. It also covers third-pay orders and results, role reports, pay-ad status, and error
 * reports with their resend. buy() opens a fresh pay dialog, payDialog() finds the newest
 * MrPayDialog, and confirmAndReturn() places the order and plays the player's round trip through
 * MrPayActivity. Checks read the server's recorded reports and orders, the SDK's caches, the log
 * file and AppLog.
 */
package com.telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.common.entity.request.ThirdRequestPayResultData;
import com.telbeno.common.entity.response.ThirdResponsePayData;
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

/** Pay (dialog, page, order status, third-pay route), role data, pay-ad report and error reports. */
public class PayTest extends SdkTestBase {

    private CommonMrSdk sdk() {
        return CommonMrSdk.getInstance();
    }

    /** The player buys p6 and waits for the pay dialog to show the product and its price. */
    private void buy() {
        // Cleared so that the wait on lastEvent in confirmAndReturn sees only this purchase's
        // outcome.
        game.lastEvent = "";
        // Kept so that the wait below needs a new dialog instance, not one left over from an
        // earlier purchase.
        Dialog before = payDialog();
        game.buy("p6");
        waitFor(() -> payDialog() != before && view(payDialog(), "pay_confirm_btn").isEnabled());
        String texts = texts(payDialog());
        // The texts go in as the message, so a failure shows what the dialog displayed.
        assertTrue(texts, texts.contains("60钻石") && texts.contains("6.00"));
    }

    /** The latest pay dialog shown (its loading window shows above it). */
    private Dialog payDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps the last MrPayDialog in show order, skipping any other dialog shown after it;
            // stays null when none was shown.
            found = d instanceof MrPayDialog ? d : found;
        }
        return found;
    }

    /** Confirm places the order; the pay page opens for 4004 and the player comes back with its button. */
    private void confirmAndReturn(boolean paid) {
        String before = server.lastOrderNo();
        view(payDialog(), "pay_confirm_btn").performClick();
        waitFor(() -> !payDialog().isShowing());
        String cno = server.lastOrderNo();
        // before is null on the first order, and equals(null) is false, so this holds only when
        // confirm created a new order number.
        assertFalse(cno.equals(before));
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(4004, started.requestCode);
        // The pay-back callback is cached while the page is open and must be cleared once the
        // result is back (checked at the end).
        assertNotNull(DataCacheHandler.getMrPayBack());
        // The page is built from the intent the game started, as the system would.
        ActivityController<MrPayActivity> page = Robolectric.buildActivity(MrPayActivity.class, started.intent).setup();
        View root = page.get().getWindow().getDecorView();
        assertTrue(shadowOf((WebView) view(root, "pay_web_view")).getLastLoadedUrl().endsWith("/pay.html?cno=" + cno));
        if (paid) {
            // Marked paid before the player comes back, so the status check after the return finds
            // it paid.
            server.payOrder(cno);
        }
        view(root, "pay_back_btn").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        // Robolectric does not deliver the page's result by itself, so it is handed to the game
        // here, under the started request code.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> !game.lastEvent.isEmpty());
        assertNull(DataCacheHandler.getMrPayBack());
    }

    private String logFile() throws Exception {
        File f = new File(app.getFilesDir(), "telbeno_logcat.txt");
        // Empty when the file is absent, so the contains checks simply fail.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void payUnpaidThenPaidReportsAmountToAd() throws Exception {
        startAsGuest();
        buy();
        confirmAndReturn(false);
        assertTrue(game.lastEvent, game.lastEvent.startsWith("pay failed") && game.lastEvent.contains("订单未支付"));
        // Kept to check at the end that the unpaid order stays in the local store.
        String unpaid = server.lastOrderNo();
        waitFor(() -> report("error", "订单未支付") != null);
        assertTrue(logFile().contains("订单未支付"));

        buy();
        confirmAndReturn(true);
        assertEquals("pay ok", game.lastEvent);
        // The paid order is reported to the ad plug-in: price 6.00 shows as amount=6.
        waitFor(() -> appLog().stream().anyMatch(l -> l.startsWith("onEventPurchase ") && l.endsWith(" amount=6")));
        List<String> kept = new MrPayOrderDBHandler(app).queryPayOrders();
        // Joined to a single order number, the store holds only the unpaid order; the paid one is
        // gone.
        assertEquals(unpaid, String.join(",", kept));
    }

    @Test
    public void payRefusedCancelledOrFailing() throws Exception {
        startGameToLogin();
        game.buy("p6"); // no player yet: the entity has no uid
        assertTrue(game.lastEvent, game.lastEvent.startsWith("pay failed") && game.lastEvent.contains("支付参数错误"));
        MrPayEntity noNotify = new MrPayEntity(); // nor has this one a notify address
        noNotify.setProductid("p6");
        noNotify.setServerid("s1");
        noNotify.setChannel("mrgame");
        Answer<Void> refused = new Answer<>();
        // A direct pay call is refused the same way, before any pay dialog opens.
        sdk().pay(game, noNotify, refused);
        waitFor(() -> refused.got.contains("支付参数错误"));
        assertNull(payDialog());

        login("login_guest");
        buy();
        // Closing the dialog counts as a cancel.
        view(payDialog(), "pay_close_btn").performClick();
        assertTrue(game.lastEvent, game.lastEvent.startsWith("pay failed") && game.lastEvent.contains("取消"));
        assertFalse(payDialog().isShowing());
        game.lastEvent = "";
        synchronized (server) { // the stand-in answers the product query only once the player has cancelled
            game.buy("p6");
            showing(ProgressDialog.class).cancel(); // the player cancels the loading window
            // Runs the cancel on the main looper while the server is still held, so it lands
            // before the product answer; the late answer must not reopen the dialog.
            idle(10);
        }
        assertTrue(game.lastEvent, game.lastEvent.startsWith("pay failed") && game.lastEvent.contains("取消"));
        assertFalse(payDialog().isShowing());

        game.logOut();
        waitForEvent("logOut ok");
        buy();
        view(payDialog(), "pay_confirm_btn").performClick();
        // Once logged out, confirm shows the error in the dialog and opens no pay page.
        waitFor(() -> texts(payDialog()).contains("not logged in"));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        game.lastEvent = "";
        view(payDialog(), "pay_close_btn").performClick();
        // Closing the dialog then reports the failure with code 1007.
        assertTrue(game.lastEvent, game.lastEvent.contains("code=1007"));
        waitFor(() -> report("error", "\"err_code\":\"1007\"") != null);
        String errors = server.reports("error").toString(); // the refusal and the failure, not the cancel
        assertTrue(errors, errors.contains("支付参数错误") && !errors.contains("取消"));
        // The log file follows the same rule as the server reports: the failure is written, the
        // cancel is not.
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
        // Reads the uid from the logged-in player, so this is built only after a login.
        entity.setUid(game.player.getUid());
        return entity;
    }

    @Test
    public void payWithPriceThenThirdPayResult() {
        startAsGuest();
        // payWithPrice places the order at once and caches it in getThirdResponsePayData.
        sdk().payWithPrice(game, entity(), new Answer<Void>());
        waitFor(() -> sdk().getThirdResponsePayData() != null && payDialog() != null);
        ThirdResponsePayData order = sdk().getThirdResponsePayData();
        assertEquals(server.lastOrderNo(), order.getCno());
        // The price "6" comes back formatted as "6.00".
        assertEquals("6.00", order.getPrice());
        // The new order number is kept in the local order store.
        assertTrue(new MrPayOrderDBHandler(app).queryPayOrders().contains(order.getCno()));

        Answer<Void> answer = new Answer<>();
        sdk().thirdPayResultRequest(game, answer, new ThirdRequestPayResultData(game, "success"));
        // Checked without waiting: the answer is given synchronously, while the report follows
        // asynchronously.
        assertEquals("ok", answer.got);
        waitFor(() -> report("payResult", order.getCno()) != null);
        // Exactly one payResult report is sent.
        assertEquals(1, server.reports("payResult").size());
        assertTrue(report("payResult", order.getCno()).contains("success"));
    }

    @Test
    public void payByStatus() {
        startAsGuest();
        MrPayEntity entity = entity(); // as pay() hands it on: with the player's uid
        sdk().payByStatus(game, entity, new Answer<Void>(), 2);
        // The status is written onto the entity that was passed in.
        assertEquals(2, entity.getPaystatus());
        waitFor(() -> payDialog() != null && view(payDialog(), "pay_confirm_btn").isEnabled());
        // With status 2 the dialog opens without any order being placed.
        assertNull(server.lastOrderNo());
        // Dismissed, so the showing dialog awaited below can only be the new one.
        payDialog().dismiss();

        sdk().payByStatus(game, entity(), new Answer<Void>(), 0); // the PAY_URL route orders first
        waitFor(() -> sdk().getThirdResponsePayData() != null);
        assertEquals(server.lastOrderNo(), sdk().getThirdResponsePayData().getCno());
        waitFor(() -> payDialog().isShowing());
    }

    @Test
    public void sendRoleData() {
        startAsGuest();
        game.enterGame("hero");
        waitFor(() -> report("role", "hero") != null);
        String report = report("role", "hero");
        // The role report carries the logged-in player's uid.
        assertTrue(report, report.contains("\"userid\":\"" + game.player.getUid() + "\""));
        assertEquals("hero", DataCacheHandler.getLoginRoleInfo().getRoleName());

        MrRoleEntity untyped = new MrRoleEntity();
        untyped.setRoleName("ghost");
        // Sent directly, without going through the game; the checks below show it is never
        // reported.
        sdk().sendRoleData(game, untyped);
        game.enterGame("hero2");
        waitFor(() -> report("role", "hero2") != null);
        // settle() lets the ghost request finish if one was sent, so the count below is final.
        settle();
        // Only hero and hero2 were reported.
        assertEquals(2, server.reports("role").size());
        assertNull(report("role", "ghost"));
        assertEquals("hero2", DataCacheHandler.getLoginRoleInfo().getRoleName());
    }

    @Test
    public void payAdReportStatus() {
        startAsGuest();
        buy();
        view(payDialog(), "pay_confirm_btn").performClick();
        waitFor(() -> !payDialog().isShowing());
        String cno = server.lastOrderNo();
        Answer<Integer> unpaid = new Answer<>();
        // Asks for the status of an order that is placed but unpaid; the last argument is left
        // empty.
        sdk().queryPayAdReportStatus(game, unpaid, cno, "p6", "60钻石", "6", "r1", "s1", "mrgame", "");
        // got becomes non-empty on either callback, so this waits for success or failure alike.
        waitFor(() -> !unpaid.got.isEmpty());
        // An unpaid order gives status 0, and the paid one below gives 1.
        assertEquals(Integer.valueOf(0), unpaid.data);

        server.payOrder(cno);
        Answer<Integer> paid = new Answer<>();
        sdk().queryPayAdReportStatus(game, paid, cno, "p6", "60钻石", "6", "r1", "s1", "mrgame", "");
        waitFor(() -> !paid.got.isEmpty());
        assertEquals(Integer.valueOf(1), paid.data);
    }

    @Test
    public void errorReportsAndResendAfterOutage() throws Exception {
        startGameToLogin();
        ErrorCatchHandler.getInstance().postService(new MrError(500, "boom"), "test");
        waitFor(() -> report("error", "boom") != null);

        server.stop();
        ErrorCatchHandler.getInstance().postService(new MrError(501, "offline"), "test");
        // The failed report is kept in MrBaseModel's failed-task list, which the base class
        // empties before every test.
        settle(); // the report failed and is kept
        // The new server uses the port from the manifest domain, so the kept report reaches it.
        server = new StandInServer(Uri.parse(MetadataHelper.getServerDomain(app)).getPort(),
                MetadataHelper.getShanYanAppKey(app));
        server.start();
        // The kept tasks are resent only on this call.
        MrBaseModel.reSendFailedTasks();
        waitFor(() -> report("error", "offline") != null);
    }
}
