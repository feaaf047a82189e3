/*
 * Requests runtime permissions through a Fragment that has no view, so the result comes back to
 * the fragment itself. request sets the permissions and callback on a new fragment and adds it.
 * The fragment asks for them in onCreate, then on the result removes itself and calls back once.
 * Granted is reported only when every permission was granted.
 */
package com.telbeno.common.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telbeno.sdk.callback.MrPermsCallback;

/**
 * 申请动态权限。结果由一个无界面的 Fragment 接收，游戏无需转发 onRequestPermissionsResult
 */
public class PermissionGuidanceUtil {
    /**
     * The same code is passed to requestPermissions and checked on the result, so results for
     * other requests are ignored.
     */
    private static final int REQUEST_CODE = 4010;

    public static void request(Activity activity, String[] perms, MrPermsCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        // The fields are set before the fragment is added, because onCreate reads them; they are
        // not saved in a Bundle.
        fragment.mPerms = perms;
        fragment.mCallback = callback;
        // The add is committed without waiting, so the request starts when the transaction runs;
        // allowing state loss lets it run even after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(fragment, "telbeno_permission").commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        private String[] mPerms;
        private MrPermsCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeping the instance across configuration changes keeps the fields, so the callback
            // survives a rotation.
            setRetainInstance(true);
            if (mPerms == null) {
                // 进程被回收后重建，已没有回调
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPerms, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, as a cancelled request gives, counts as denied; otherwise
            // each result is ANDed in, e.g. {GRANTED, DENIED} gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before calling back, so it stays attached no longer than
            // the answer needs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mCallback != null) {
                if (granted) {
                    mCallback.onPermissions();
                } else {
                    mCallback.onNoPermissions();
                }
            }
        }
    }
}
