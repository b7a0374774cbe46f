/*
 * Decides, when the admin button is clicked, whether to send a saved admin password or ask the
 * user for one. Both paths go through the activity's settingHelper and its state machine.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class AutoLoginClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    AutoLoginClickListener(ActivitySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Auto login needs both the build resource flag and the saved per-device flag, looked up
        // by the device ID typed in devIdEdit. If either is false, the password dialog is shown
        // instead.
        if ((activity.getResources().getBoolean(R.bool.support_auto_login)) && (activity.settingHelper.getFlagAutoLoginStatus(activity, activity.devIdEdit.getText().toString()))) {
            activity.settingHelper.sendAdminPassword(activity.settingHelper.getAdminPassword(activity, activity.devIdEdit.getText().toString()));
            // The state changes only after the password has been handed to settingHelper, so the
            // activity waits for the reply to this send.
            activity.handleState(ActivitySetting.ActivityState.QUERY_ADMIN_PSW_SENDING);
        } else
            activity.showAuthAdminPasswordDialog();
    }
}
