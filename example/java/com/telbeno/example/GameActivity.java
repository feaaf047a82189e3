/*
 * Hosts the SDK as a game would: each lifecycle, result and permission callback is forwarded to
 * the CommonMrSdk singleton, and public methods call its login, role, pay and logout entry points.
 * Init starts in onCreate, and only its success goes on into the login UI. Every answer, including
 * those from the logout and switch listeners, passes through event(). event() overwrites
 * lastEvent, so only the latest answer is kept there. player holds the last successful login's
 * data.
 */
package com.telbeno.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telbeno.common.CommonMrSdk;
import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.MrInitEntity;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.MrRoleEntity;
import com.telbeno.sdk.entity.response.ResponseLoginData;

/**
 * The example game: its own part only. It forwards its lifecycle to the SDK and calls it the way a game does.
 * Every answer the SDK gives is written to the log (tag "Game") and kept in {@link #lastEvent}.
 */
public class GameActivity extends Activity {
    /**
     * It starts empty rather than null, so prefix checks on it work before any answer arrives.
     */
    public String lastEvent = "";
    public ResponseLoginData player;

    /**
     * The singleton is fetched when the activity object is built, before onCreate runs.
     */
    private final CommonMrSdk sdk = CommonMrSdk.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk.onCreate(this);
        sdk.registerLogout(this, answer("logout"));
        sdk.registerSwitchListener(this, answer("switch"));
        sdk.init(this, new MrInitEntity(), new MrCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                event("init ok");
                // Login is chained from init success, so a failed init never shows the login UI.
                login();
            }

            @Override
            public void onFail(MrError error) {
                event("init failed " + error);
            }
        });
    }

    /**
     * Can also be called again after logOut to show the login UI once more; the outcome replaces
     * player only on success.
     */
    public void login() {
        sdk.loginWithUI(this, new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                player = data;
                event("login ok uid=" + data.getUid() + " name=" + data.getUsername() + " new=" + data.isNew());
            }

            @Override
            public void onFail(MrError error) {
                event("login failed " + error);
            }
        });
    }

    /** The player enters the world: the game reports its role. */
    public void enterGame(String roleName) {
        MrRoleEntity role = new MrRoleEntity();
        // The role report uses fixed values, e.g. enterGame("hero") reports role id "r-hero",
        // level 1, on server s1.
        role.setType("enterServer");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r-" + roleName);
        role.setRoleName(roleName);
        role.setRoleLevel("1");
        sdk.sendRoleData(this, role);
    }

    /** The player buys a product in the game's shop. */
    public void buy(String productId) {
        MrPayEntity entity = new MrPayEntity();
        entity.setProductid(productId);
        entity.setServerid("s1");
        entity.setChannel("mrgame");
        entity.setRoleid("r1");
        entity.setRolename("hero");
        entity.setRolelevel("1");
        // The clock makes the game's order number different for each purchase.
        entity.setGamecno("game-" + System.currentTimeMillis());
        entity.setNotifyurl("http://127.0.0.1:18760/notify");
        sdk.pay(this, entity, answer("pay"));
    }

    public void logOut() {
        sdk.logOut(this, answer("logOut"));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself; the SDK's exit
        // dialog decides.
        sdk.showExitGameDialog(this);
    }

    /**
     * Builds a callback that labels its outcome with what, e.g. answer("pay") records "pay ok" or
     * "pay failed " followed by the error.
     */
    private MrCallback<Void> answer(final String what) {
        return new MrCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                event(what + " ok");
            }

            @Override
            public void onFail(MrError error) {
                event(what + " failed " + error);
            }
        };
    }

    private void event(String text) {
        lastEvent = text;
        Log.i("Game", text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK takes the activity last here, unlike the other forwarded calls.
        sdk.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
