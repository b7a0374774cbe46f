/*
 * Sends the typed admin password to the live view's device, then covers the screen with a loading
 * dialog while the reply is awaited. Nothing happens when no device is attached.
 */
package com.velvalia.main;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;

class ScLiveAdminPasswordWaitListener implements View.OnClickListener {
    final ActivityScLiveView activity;
    final EditText passwordField;

    ScLiveAdminPasswordWaitListener(ActivityScLiveView activity, EditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        if (activity.device != null) {
            activity.device.setAdminPassword(passwordField.getText().toString(), passwordField.getText().toString());
            // The dialog is kept on the activity as secondaryDialog so it can be closed from
            // there. The setCancelable(false) below overrides the cancelable true passed here.
            activity.secondaryDialog = ProgressDialog.show(activity,
                    activity.getString(R.string.btn_load),
                    activity.getString(R.string.btn_load) + "...", true, true);
            activity.secondaryDialog.setCancelable(false);
            activity.secondaryDialog.setCanceledOnTouchOutside(false);
            activity.audioMuted = true;
        }
    }
}
