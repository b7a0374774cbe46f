/*
 * Countdown timer whose only effect is to hide the owner's waiting layout when it runs out; ticks
 * do nothing.
 */
package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.general.CountDownTimer;

class HideViewCountDownTimer extends CountDownTimer {
    final ActivityTimeStamp owner;

    HideViewCountDownTimer(ActivityTimeStamp owner, long millisInFuture,
                           long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // INVISIBLE keeps the layout's space in the screen, unlike GONE.
        owner.waitingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
