package com.telbeno;

import static android.content.Context.WINDOW_SERVICE;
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
import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.handler.DialogManager;
import com.telbeno.sdk.handler.MrPayOrderStatusHandler;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;
import com.telbeno.sdk.view.MrBaseView;
import com.telbeno.sdk.view.floatingwindow.FloatingWindowSmallView;
import com.telbeno.sdk.windowmanager.FloatingWindowManager;
import com.telbeno.standin.StandInServer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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
        // the sandbox keeps static state between tests: start each as a freshly started app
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
        MrConstants.MAIN_DOMAIN = "";
        MrConstants.floatInitX = 0;
        MrConstants.floatInitY = 200;
        List<?> unsent = (List<?>) staticField(MrBaseModel.class, "FAILED_TASKS");
        synchronized (unsent) {
            unsent.clear();
        }
        app = RuntimeEnvironment.getApplication();
        // on a free port of this machine, so that runs side by side don't meet; the setting follows it
        server = new StandInServer(0, MetadataHelper.getShanYanAppKey(app));
        server.start();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("Mr_SERVER_DOMAIN", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        settle(); // no answer of this test reaches the next one
        FloatingWindowManager.finish(app); // nor the float's hide timer: removed as on exit, a hide in flight runs here
        settle();
        server.stop();
    }

    private static Object staticField(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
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

    /** Starts the game and logs in as a guest. */
    protected void startAsGuest() {
        startGameToLogin();
        login("login_guest");
    }

    /** The player taps that button (of the login dialog) and is logged in. */
    protected void login(String button) {
        game.lastEvent = "";
        click(button);
        waitForEvent("login ok");
    }

    /** The game opens the login dialog again, as after a logout. */
    protected void reopenLogin() {
        long end = System.currentTimeMillis() + 600; // loginWithUI drops a tap within 500 ms of the last one
        waitFor(() -> System.currentTimeMillis() > end);
        game.lastEvent = "";
        game.login();
        idle(10);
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

    /**
     * Waits until every request sent has been answered and its answer handed over on the main looper (quiet for
     * 20 looks in a row): for checks that something did not happen.
     */
    protected void settle() {
        try {
            ThreadPoolExecutor requests = (ThreadPoolExecutor) staticField(MrBaseModel.class, "EXECUTOR");
            int[] quiet = {0};
            waitFor(() -> (quiet[0] = requests.getActiveCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 20);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first report of that kind that contains the text, or null. */
    protected String report(String kind, String text) {
        return server.reports(kind).stream().filter(r -> r.contains(text)).findFirst().orElse(null);
    }

    /** What the ad plug-in told AppLog, a line each. */
    protected static List<String> appLog() {
        return ShadowLog.getLogsForTag("AppLog").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The page side of a present: what it was told, the latest answer and each answer by its request code. */
    protected static class Page implements MrBaseView {
        ResponseData data;
        MrError error;
        final Map<Integer, ResponseData> answers = new HashMap<>();

        public void showLoading() {
        }

        public void dismissLoading() {
        }

        public void onPresentError(int requestCode, MrError e) {
            error = e;
        }

        public void onPresentSuccess(int requestCode, ResponseData d) {
            data = d;
            answers.put(requestCode, d);
        }
    }

    /** What a callback was told: "ok" or "failed " and the error. */
    protected static class Answer<T> implements MrCallback<T> {
        volatile String got = "";
        volatile T data;
        volatile MrError error;

        @Override
        public void onSuccess(T t) {
            data = t;
            got = "ok";
        }

        @Override
        public void onFail(MrError e) {
            error = e;
            got = "failed " + e;
        }
    }

    /** The SDK window on top: the latest dialog still showing (else the latest one). */
    protected Dialog dialog() {
        Dialog d = showing(Dialog.class);
        return d != null ? d : ShadowDialog.getLatestDialog();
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

    /** The floating window of that type on the screen, or null. */
    protected <T extends View> T floating(Class<T> type) {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WINDOW_SERVICE))).getViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    protected FloatingWindowSmallView small() {
        return floating(FloatingWindowSmallView.class);
    }

    /** The latest showing dialog that has a view with that id name: the one a player would be using. */
    protected Dialog dialogWith(String idName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(ResourceUtil.getIdIdentifier(app, idName)) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no view " + idName);
    }

    protected View view(String idName) {
        return view(dialogWith(idName), idName);
    }

    protected View view(Dialog d, String idName) {
        return view(d.getWindow().getDecorView(), idName);
    }

    protected View view(View root, String idName) {
        View v = root.findViewById(ResourceUtil.getIdIdentifier(app, idName));
        if (v == null) {
            fail("no view " + idName);
        }
        return v;
    }

    protected void type(String idName, String text) {
        type(dialogWith(idName), idName, text);
    }

    /** Types into the field with that id name (or the first field inside it). */
    protected void type(Dialog d, String idName, String text) {
        View v = view(d, idName);
        (v instanceof EditText ? (EditText) v : firstOf(v, EditText.class)).setText(text);
    }

    protected void click(String idName) {
        click(dialogWith(idName), idName);
    }

    protected void click(Dialog d, String idName) {
        view(d, idName).performClick();
        idle(10);
    }

    public static String texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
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
