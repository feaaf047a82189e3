/*
 * Plays the example game from start to exit under Robolectric and prints each SDK window and each
 * answer the game gets. The run goes through these steps in order: splash, privacy agreement,
 * permission prompt, init, register and login, then the notice and real-name dialogs, floating
 * window, user center, role report, purchase, log out, and finally back press. Each step waits
 * with waitFor or idle from SdkTestBase before the next one reads the screen, because server
 * answers and posted UI work arrive later. Windows are found in two ways: dialogs through dialog()
 * or showing(), and floating views through the WindowManager shadow's list of added views.
 */
package com.telbeno.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.telbeno.SdkTestBase;
import com.telbeno.sdk.dialog.MrGameBroadcastDialog;
import com.telbeno.sdk.dialog.MrRealNameDialog;
import com.telbeno.sdk.dialog.MrUserCenterDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The README's start: the example game under Robolectric, against the stand-in server on this machine. It plays
 * as a player would and prints each SDK window that shows, with its texts, and every answer the game gets.
 */
public class ExampleGameRun extends SdkTestBase {

    @Test
    public void playTheGame() {
        startGame(false, false);
        // the splash shows in onCreate and a timer closes it after 1.5 s, which a slow start may already have passed
        Dialog splash = ShadowDialog.getShownDialogs().get(0);
        // getShownDialogs keeps dialogs that were shown even after they close, so index 0 still
        // finds the splash if its timer has already fired.
        System.out.println("[example] game started\n          shown " + splash.getClass().getSimpleName() + ": "
                + texts(splash.getWindow().getDecorView()));
        // Three seconds is well past the splash's 1.5 s timer, so by now the next window is the
        // one on top.
        idle(3000);
        show("after 3 s");
        click("btn_agree");
        show("agreed to the privacy agreement");
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // Init is awaited only after the permission prompt is answered, because the prompt arrives
        // as a pending activity result that nothing else consumes.
        answerPermissionRequest();
        waitFor(() -> game.lastEvent.startsWith("init"));
        show("init: " + game.lastEvent);

        click("login_register");
        show("the player opens the register page");
        // The last five digits of the clock make the name differ between runs, e.g. a clock ending
        // in 12345 gives player12345, so registering is unlikely to reuse a name.
        type("login_username", "player" + System.currentTimeMillis() % 100000);
        type("login_password", "abc12345");
        click("login_submit");
        waitFor(() -> game.lastEvent.startsWith("login"));
        System.out.println("[example] game: " + game.lastEvent + "; floating window: " + floatingWindows());
        // Login opens the notice and the real-name dialog together, so both must be up before
        // either is touched.
        waitFor(() -> showing(MrGameBroadcastDialog.class) != null && showing(MrRealNameDialog.class) != null);
        View notice = showing(MrGameBroadcastDialog.class).getWindow().getDecorView();
        System.out.println("[example] showing MrGameBroadcastDialog: " + texts(notice));
        view(notice, "is_show_next_time").performClick();
        view(notice, "telbeno_broadcast_confirm").performClick();
        idle(10);
        show("notice closed, not to be shown again");
        type("real_name_et", "张三");
        type("identity_card_num_et", "11010519491231002X");
        click("ok_btn");
        // dialog() is the real-name dialog at this point, and it closes once the server has
        // answered; the toast read next carries that answer.
        waitFor(() -> !dialog().isShowing());
        System.out.println("[example] real name sent; toast: " + ShadowToast.getTextOfLatestToast());

        View small = floatingWindow("FloatingWindowSmallView");
        // A down at (20,20) and an up at (21,21) move only one pixel, so the small view treats
        // them as a tap rather than a drag; the big view is looked up only after idle lets the
        // swap run.
        small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 21, 21, 0));
        idle(10);
        View big = floatingWindow("FloatingWindowBigView");
        System.out.println("[example] the player taps the floating window\n          showing FloatingWindowBigView: " + texts(big));
        view(big, "floating_big_center").performClick();
        // The check for "版本号" in the texts waits until the user center's content has filled in,
        // not just until its window is shown.
        waitFor(() -> showing(MrUserCenterDialog.class) != null
                && texts(dialog().getWindow().getDecorView()).contains("版本号"));
        show("the player opens the user center");
        click("user_center_mine_back");
        idle(10);
        System.out.println("[example] user center closed; floating window: " + floatingWindows());

        game.enterGame("hero");
        waitFor(() -> !server.reports("role").isEmpty());
        System.out.println("[example] role reported: " + server.reports("role").get(0));

        game.buy("p6");
        // The pay confirmation is detected by the top dialog's text containing "6".
        waitFor(() -> texts(dialog().getWindow().getDecorView()).contains("6"));
        show("the player buys p6");
        click("pay_confirm_btn");
        // peek does not consume the pending start, so get on the next line still returns it.
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent payPage = shadowOf(game).getNextStartedActivityForResult().intent;
        System.out.println("[example] pay page opened: " + payPage.getStringExtra("url"));
        // RESULT_OK goes back through GameActivity.onActivityResult into the SDK, which ends the
        // pay call and sets lastEvent to a "pay" answer.
        shadowOf(game).receiveResult(payPage, Activity.RESULT_OK, null);
        waitFor(() -> game.lastEvent.startsWith("pay"));
        System.out.println("[example] back in the game: " + game.lastEvent);

        game.logOut();
        idle(10);
        System.out.println("[example] game: " + game.lastEvent + "; floating window: " + floatingWindows());

        // GameActivity overrides back to open the SDK exit dialog; pressing the negative button
        // must leave isFinishing false.
        game.onBackPressed();
        idle(10);
        show("the player presses back");
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        System.out.println("[example] cancelled; the game goes on: " + !game.isFinishing());
    }

    /** The system's permission prompt: the player grants everything the SDK asked for. */
    private void answerPermissionRequest() {
        // Robolectric turns requestPermissions into a started activity whose intent carries the
        // names under the platform's extra key; this method answers that intent the way the system
        // would.
        ShadowActivity activity = shadowOf(game);
        Intent request = activity.getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every entry already reads
        // as granted.
        int[] results = new int[names.length];
        // The permissions are also granted on the app's shadow, so later permission checks agree
        // with the answer sent back.
        shadowOf(app).grantPermissions(names);
        System.out.println("[example] the system asks for " + String.join(", ", names) + ": granted");
        activity.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle(10);
    }

    private View floatingWindow(String simpleName) {
        // Floating windows are views added straight to the WindowManager, so they are found in the
        // shadow's list of added views rather than among dialogs.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v.getClass().getSimpleName().equals(simpleName)) {
                return v;
            }
        }
        // Throwing AssertionError fails the test and names the missing view.
        throw new AssertionError("no " + simpleName);
    }

    private String floatingWindows() {
        StringBuilder sb = new StringBuilder();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            // Views are matched on the full class name containing "floatingwindow", which catches
            // the small view and the big view alike; matching names are joined by spaces.
            if (v.getClass().getName().contains("floatingwindow")) {
                sb.append(v.getClass().getSimpleName()).append(' ');
            }
        }
        return sb.length() == 0 ? "none" : sb.toString().trim();
    }

    private void show(String step) {
        Dialog d = dialog();
        // A missing or hidden top dialog prints "(no SDK window)" instead of failing.
        String window = d == null || !d.isShowing() ? "(no SDK window)"
                : d.getClass().getSimpleName() + ": " + texts(d.getWindow().getDecorView());
        // Texts longer than 400 characters are cut, e.g. a 500-character window prints its first
        // 400 characters followed by "...".
        if (window.length() > 400) {
            window = window.substring(0, 400) + "...";
        }
        System.out.println("[example] " + step + "\n          showing " + window);
    }
}
