/*
 * On click, closes the PT dialog, sends sendIOCtrl_PTAction(16, 0) to the camera, and shows a
 * non-cancelable ten-step progress dialog that a ProgressCountdownTimer fills once per second and
 * closes after ten seconds.
 */
package com.velvalia.main;

import android.app.ProgressDialog;
import android.view.View;

import com.intcomex.xpybell.gcm.R;

// ---------------------------------------------------------------------------
// RebootClickListener — initiates camera reboot with progress countdown
// ---------------------------------------------------------------------------
class RebootClickListener implements View.OnClickListener {

    final PtzClickListener owner;

    RebootClickListener(PtzClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.activity.ptDialog != null && this.owner.activity.ptDialog.isShowing()) {
            this.owner.activity.ptDialog.dismiss();
        }
        // Without a P2P device nothing is sent and no progress dialog appears.
        if (this.owner.activity.p2pDev != null) {
            this.owner.activity.ptActionCommand.sendIOCtrl_PTAction(16, 0);

            ProgressDialog progressDialog = new ProgressDialog(this.owner.activity, 3);
            progressDialog.setMessage(this.owner.activity.getText(R.string.please_wait_a_moment));
            // Style 1 is ProgressDialog's horizontal bar style, which setMax and setProgress
            // drive.
            progressDialog.setProgressStyle(1);
            progressDialog.setMax(10);
            progressDialog.setProgress(1);
            progressDialog.setCancelable(false);
            // Clearing both formats hides the number and percent labels, leaving only the message
            // and the bar.
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressPercentFormat(null);
            progressDialog.show();

            // 10000 ms at 1000 ms intervals gives about one tick per step, matching setMax(10).
            ProgressCountdownTimer timer = new ProgressCountdownTimer(this, 10000L, 1000L, progressDialog);
            timer.start();
        }
    }
}
