/*
 * Countdown that hides a live-view cell's connecting indicator when it runs out; ticks do nothing,
 * so only the total time matters.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class ConnectingTimer extends CountDownTimer {
    final ActivityLiveViewQuad.LiveViewCell cell;

    ConnectingTimer(ActivityLiveViewQuad.LiveViewCell cell, long time, long interval) {
        super(time, interval);
        this.cell = cell;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        this.cell.dismissConnecting();
    }
}
