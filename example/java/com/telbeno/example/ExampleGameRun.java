package com.telbeno.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.telbeno.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start: the example game under Robolectric, against the stand-in server on this machine. It plays
 * as a player would and prints each SDK window that shows, with its texts, and every answer the game gets.
 */
public class ExampleGameRun extends SdkTestBase {

    @Test
    public void playTheGame() {
        startGame(false, false);
        show("game started");
        idle(3000);
        show("after 3 s");
        click("btn_agree");
        show("agreed to the privacy agreement");
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        answerPermissionRequest();
        waitFor(() -> game.lastEvent.startsWith("init"));
        show("init: " + game.lastEvent);
    }

    /** The system's permission prompt: the player grants everything the SDK asked for. */
    private void answerPermissionRequest() {
        ShadowActivity activity = shadowOf(game);
        Intent request = activity.getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        shadowOf(app).grantPermissions(names);
        System.out.println("[example] the system asks for " + String.join(", ", names) + ": granted");
        activity.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle(10);
    }

    private void show(String step) {
        Dialog d = dialog();
        String window = d == null || !d.isShowing() ? "(no SDK window)"
                : d.getClass().getSimpleName() + ": " + texts(d.getWindow().getDecorView());
        System.out.println("[example] " + step + "\n          showing " + window);
    }
}
