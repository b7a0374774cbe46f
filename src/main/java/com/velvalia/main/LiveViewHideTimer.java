/*
 * Countdown timer that ignores its ticks and hides the live view's progress dialog once the full
 * duration has passed, acting as a delayed dismissal.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class LiveViewHideTimer extends CountDownTimer {
    final ActivityLiveView activity;

    LiveViewHideTimer(ActivityLiveView activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.hideProgressDialog();
    }

    @Override
    public void onTick(long v) {
    }
}
