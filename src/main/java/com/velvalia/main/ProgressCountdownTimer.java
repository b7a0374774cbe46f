/*
 * Moves a progress dialog forward one step per tick and dismisses it when the countdown ends.
 */
package com.velvalia.main;

import android.app.ProgressDialog;
import android.os.CountDownTimer;

class ProgressCountdownTimer extends CountDownTimer {

    final ProgressDialog progressDialog;

    /**
     * Starts at 1 to match the dialog's initial progress; with a 10 s countdown at 1 s steps the
     * bar climbs toward its max of 10.
     */
    int tickCount = 1;

    final android.view.View.OnClickListener owner;

    ProgressCountdownTimer(android.view.View.OnClickListener owner, long millisInFuture, long countDownInterval, ProgressDialog dialog) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.progressDialog = dialog;
    }

    @Override
    public void onFinish() {
        // The isShowing check skips a dialog that has already been dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onTick(long l) {
        tickCount ++;
        progressDialog.setProgress(tickCount);
    }
}
