/*
 * Countdown timer whose ticks do nothing; when it finishes, it calls hidePtzArrows on the live
 * view, hiding the PTZ arrows after the set delay.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class ScLiveViewCountDownTimer extends CountDownTimer {
    final ActivityScLiveView activity;

    ScLiveViewCountDownTimer(ActivityScLiveView activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.hidePtzArrows();
    }

    @Override
    public void onTick(long v) {
    }
}
