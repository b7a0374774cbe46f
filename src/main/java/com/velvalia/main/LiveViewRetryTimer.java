package com.velvalia.main;

import android.os.CountDownTimer;

/**
 * Hides the pan-tilt arrows on the live view when the countdown ends. Ticks do nothing, so the
 * delay is the millisInFuture given by the caller.
 */
class LiveViewRetryTimer extends CountDownTimer {
    final ActivityLiveView liveView;

    LiveViewRetryTimer(ActivityLiveView activityLiveView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.liveView = activityLiveView;
    }

    @Override
    public void onFinish() {
        this.liveView.hidePtArrows();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
