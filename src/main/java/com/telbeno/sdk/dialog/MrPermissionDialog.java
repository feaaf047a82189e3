/*
 * Checks four runtime permissions and, when any is missing, shows a non-cancelable explanation
 * dialog. handlePermission calls the callback at once if all are present; otherwise it shows this
 * fragment, whose confirm button opens the system settings. When the user comes back, onResume
 * checks again and, if the permissions are now held, dismisses and calls the callback. The cancel
 * button also calls onSuccess, so the caller receives the same signal whether permissions were
 * granted or skipped.
 */
package com.telbeno.sdk.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbeno.sdk.callback.MrCallback;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.permissions.XXPermissions;

public class MrPermissionDialog extends DialogFragment {

    /**
     * Set only when handlePermission has shown the fragment, so onResume does nothing for an
     * instance that was never shown that way.
     */
    private boolean isShowed;
    private Context context;
    private MrCallback<Void> mrCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // a turned screen or a restored process brings the fragment to a new activity
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mrCallback is set in handlePermission, and the fragment is kept when the screen turns.
        // A fragment restored in a new process has none: cancel only closes it.
        View root = inflater.inflate(ResourceUtil.getLayoutResource(context, "telbeno_permission_dialog"), null);
        TextView msgTV = root.findViewById(ResourceUtil.getIdIdentifier(context, "telbeno_permission_dialog_msg"));
        String msg = ResourceUtil.findStringByName(context, "telbeno_permission_explain");
        // The explanation string carries one format slot, which is filled with the app name.
        msg = String.format(msg, ResourceUtil.findStringByName(context, "app_name"));
        msgTV.setText(msg);
        TextView cancelTv = root.findViewById(ResourceUtil.getIdIdentifier(context, "telbeno_permission_dialog_cancel"));
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Cancel reports success as well, so the caller continues either way.
                if (mrCallback != null) {
                    mrCallback.onSuccess(null);
                }
            }
        });
        TextView confirmTv = root.findViewById(ResourceUtil.getIdIdentifier(context, "telbeno_permission_dialog_confirm"));
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm leaves the dialog open; the outcome is checked in onResume once the user
                // returns from settings.
                XXPermissions.gotoPermissionSettings(context);
            }
        });
        // Back and outside taps can't close it, so only cancel or a successful check in onResume
        // removes it.
        setCancelable(false);
        // A transparent window background lets the inflated layout's own background show without
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return root;
    }

    @Override
    public void onDestroyView() {
        // The kept fragment's old dialog goes with the old activity. Its late dismiss message
        // would otherwise remove the fragment from the new one.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void handlePermission(Context context, MrCallback<Void> callback) {
        this.context = context;
        this.mrCallback = callback;
        // Retaining the instance keeps isShowed, the callback and the dialog across a screen
        // rotation.
        setRetainInstance(true);
        if (checkMrNecessaryPermissions()) {
            // When permissions are already held, the callback runs synchronously and the fragment
            // is never added.
            this.mrCallback.onSuccess(null);
        } else {
            isShowed = true;
            // context must be an Activity, because the cast is needed to reach its framework
            // FragmentManager.
            show(((Activity) context).getFragmentManager(), "MrDialogFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after show(); the check then still fails, so the dialog stays
        // until the user returns with permissions granted.
        if (isShowed && checkMrNecessaryPermissions()) {
            dismiss();
            mrCallback.onSuccess(null);
        }
    }

    private boolean checkMrNecessaryPermissions() {
        // All four permissions are checked in one call.
        return XXPermissions.isHasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
