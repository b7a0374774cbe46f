/*
 * Countdown that hides the live view's progress dialog once the time given at construction runs
 * out.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class LiveViewCountdownTimer extends CountDownTimer {
    final ActivityLiveView activity;

    LiveViewCountdownTimer(ActivityLiveView activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Intermediate ticks do nothing; only the end of the countdown matters.
     */
    @Override
    public void onTick(long time) {
    }

    @Override
    public void onFinish() {
        activity.hideProgressDialog();
    }
}
