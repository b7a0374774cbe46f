/*
 * Countdown timer that makes the live view's auto-regulation layout blink: each tick swaps it
 * between VISIBLE and INVISIBLE, and when time runs out it is set to GONE.
 */
package com.velvalia.main;

import android.os.CountDownTimer;
import android.view.View;

class LiveViewBlinkTimer extends CountDownTimer {
    final ActivityLiveView activity;

    LiveViewBlinkTimer(ActivityLiveView activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.autoRegulationLayout.setVisibility(View.GONE);
        cancel();
    }

    @Override
    public void onTick(long v) {
        // Ticks leave a GONE layout unchanged, so blinking only happens if the layout is VISIBLE
        // or INVISIBLE when the timer starts.
        if (activity.autoRegulationLayout.getVisibility() == View.VISIBLE) {
            activity.autoRegulationLayout.setVisibility(View.INVISIBLE);
        } else if (activity.autoRegulationLayout.getVisibility() == View.INVISIBLE) {
            activity.autoRegulationLayout.setVisibility(View.VISIBLE);
        }
    }
}
