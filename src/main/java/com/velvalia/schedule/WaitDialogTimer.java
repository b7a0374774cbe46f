/*
 * Closes the activity's wait dialog when the countdown ends, if it is still showing, which fires
 * the dialog's dismiss listener and so draws the list; ticks do nothing.
 */
package com.velvalia.schedule;

import android.os.CountDownTimer;

final class WaitDialogTimer extends CountDownTimer {
    private final ActivitySchedule activity;

    WaitDialogTimer(ActivitySchedule activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;
    }

    @Override
    public void onTick(long l) {}

    @Override
    public void onFinish() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }
}
