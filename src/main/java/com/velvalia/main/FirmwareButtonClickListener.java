/*
 * Handles the firmware button on the advanced settings screen, and picks its action from the
 * button's current label. If the label matches the check string, it shows a waiting dialog that
 * cannot be cancelled and asks otaManager to check the server, with FirmwareCheckCallback
 * receiving the reply. Any other label starts an upgrade: it replaces any existing progress dialog
 * with a horizontal one, keeps the screen on, and passes OtaProgressListener to receive the
 * updates.
 */
package com.velvalia.main;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

class FirmwareButtonClickListener implements View.OnClickListener{

    final ActivityScSettingAdvanced activity;

    FirmwareButtonClickListener(ActivityScSettingAdvanced root) {
        this.activity = root;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        // The label acts as the button's state, so whatever changes the button text elsewhere also
        // decides which branch runs here.
        if (button.getText().equals(activity.getString(R.string.sc_check))) {
            activity.tipDialog = new LoadingWaitDialog(activity, 180000, R.string.tips_checking_for_updtaes);
            activity.tipDialog.setCancelable(false);
            activity.tipShown = true;
            activity.tipDialog.show();
            activity.otaManager.checkServer(new FirmwareCheckCallback(this));
        } else {
            // If lastCommandTime is below 10, the upgrade does not start and the no-SD-card dialog
            // is shown instead.
            if (activity.lastCommandTime < 10L) {
                activity.showNoSdCardDialog();
                return;
            }
            // The previous dialog is dismissed first so that a repeated tap does not leave an old
            // window on screen.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.progressDialog = new ProgressDialog(activity, android.R.style.Theme_Holo_Light_Dialog);
            activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // A null format hides the current/max numbers under the bar.
            activity.progressDialog.setProgressNumberFormat(null);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setProgress(0);
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.sc_firmware_updating));
            activity.progressDialog.show();
            // The message view can only be found after show(), and it is null-checked in case the
            // dialog layout lacks it.
            TextView messageText = (TextView) activity.progressDialog.findViewById(android.R.id.message);
            if (messageText != null) {
                messageText.setGravity(Gravity.CENTER);
            }
            // Keep the screen on while the firmware is upgrading
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.otaManager.startUpgrade(new OtaProgressListener(this));
        }
    }
}
