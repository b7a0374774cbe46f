/*
 * Countdown timer for ActivityMain that does nothing on each tick and dismisses the activity's
 * progress dialogs once when the full time has elapsed.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class DismissProgressTimer extends CountDownTimer {
    final ActivityMain activity;

    DismissProgressTimer(ActivityMain activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // This runs only if the timer was not cancelled before millisInFuture ran out.
        activity.dismissProgressDialogs();
    }
}
