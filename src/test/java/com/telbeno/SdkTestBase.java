package com.telbeno;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.common.utils.Misc;
import com.telbeno.example.GameActivity;
import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.handler.DialogManager;
import com.telbeno.sdk.handler.MrPayOrderStatusHandler;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.windowmanager.FloatingWindowManager;
import com.telbeno.standin.StandInServer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared by the tests and the example run: starts the stand-in server where the manifest's Mr_SERVER_DOMAIN
 * points, builds the example game, and drives the main looper until the SDK has answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE};

    protected Application app;
    protected StandInServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void startServer() throws Exception {
        // the sandbox keeps static state between tests: start each from a fresh SDK
        for (Class<?> c : new Class<?>[]{CommonMrSdk.class, DataCacheHandler.class, DialogManager.class,
                FloatingWindowManager.class, Misc.class, MrPayOrderStatusHandler.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
                }
            }
        }
        MrConstants.OAID = "";
        app = RuntimeEnvironment.getApplication();
        // on a free port of this machine, so that runs side by side don't meet; the setting follows it
        server = new StandInServer(0, MetadataHelper.getShanYanAppKey(app));
        server.start();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("Mr_SERVER_DOMAIN", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the game; with agreed and granted the agreement and the permission prompts are already behind. */
    protected GameActivity startGame(boolean agreed, boolean granted) {
        SharedPreferenceUtil.putBooleanValue(app, "userAgreementResult", agreed);
        // normal permissions: a device grants them at install
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        return game;
    }

    /** Starts the game and waits for init and the login dialog. */
    protected GameActivity startGameToLogin() {
        startGame(true, true);
        waitForEvent("init ok");
        return game;
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: requests go to the stand-in on worker threads. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out; last game event: " + (game == null ? "" : game.lastEvent));
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForEvent(final String prefix) {
        idle(3000);
        waitFor(() -> game.lastEvent.startsWith(prefix));
    }

    /** The SDK window on top: the latest dialog still showing (else the latest one). */
    protected Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The latest showing dialog of that type, or null. */
    protected <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** The view with that id name in the latest dialog's window. */
    protected View view(String idName) {
        return view(dialog().getWindow().getDecorView(), idName);
    }

    protected View view(View root, String idName) {
        View v = root.findViewById(ResourceUtil.getIdIdentifier(app, idName));
        if (v == null) {
            fail("no view " + idName);
        }
        return v;
    }

    protected void type(String idName, String text) {
        View v = view(idName);
        EditText et = v instanceof EditText ? (EditText) v : firstOf(v, EditText.class);
        et.setText(text);
    }

    protected void click(String idName) {
        view(idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown in a window, in order: what a player reads. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
            sb.append('[').append(((EditText) v).getHint()).append("] | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T firstOf(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
