/*
 * On click, starts a 500 ms TickTimer tied to this listener, then sends the field's text to the
 * live view's device as the admin password when a device is attached.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.EditText;

class ScLiveAdminPasswordSetListener implements View.OnClickListener {
    final ActivityScLiveView activity;
    final EditText passwordField;

    ScLiveAdminPasswordSetListener(ActivityScLiveView activityScLiveView, EditText editText) {
        this.activity = activityScLiveView;
        this.passwordField = editText;
    }

    public void onClick(final View v) {
        new TickTimer(this, 500, 500).start();
        if (activity.device != null) {
            // The same text is passed as both arguments.
            activity.device.setAdminPassword(passwordField.getText().toString(), passwordField.getText().toString());
        }
    }
}
