/*
 * A CountDownTimer that counts down millisInFuture in steps of countDownInterval and keeps a
 * reference to its owner. Both its tick handler and its finish handler are empty.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class TickTimer extends CountDownTimer {

    final ScLiveAdminPasswordSetListener owner;

    TickTimer(ScLiveAdminPasswordSetListener root, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = root;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
