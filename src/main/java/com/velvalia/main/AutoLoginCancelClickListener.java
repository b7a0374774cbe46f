/*
 * Builds a confirmation dialog for cancelling auto login and stores it in the activity's
 * dialogBuilder field. Its OK button is wired to CancelAutoLoginClickListener, and its cancel
 * button gets a null listener.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

/**
 * Inner listener for the cancel auto login button
 * Shows a dialog confirming cancellation
 */
class AutoLoginCancelClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    AutoLoginCancelClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new dialog replaces any earlier one held in dialogBuilder.
        activity.dialogBuilder = new CustomDialog(activity);
        CustomDialog dialog = activity.dialogBuilder;

        dialog.setTitle(activity.getResources().getString(R.string.cancel_auto_login));
        dialog.setMessage(activity.getResources().getString(R.string.message_cancel_auto_login));
        dialog.setLeftButton(activity.getResources().getString(R.string.btn_cancel), null);
        dialog.setRightButton(activity.getResources().getString(R.string.btn_ok),
                new CancelAutoLoginClickListener(this));

        dialog.show2();
    }
}
