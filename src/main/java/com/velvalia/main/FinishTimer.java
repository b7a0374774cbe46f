/*
 * Countdown timer that finishes the owning activity when it runs out, with nothing done on each
 * tick. It does nothing until the caller calls start.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class FinishTimer extends CountDownTimer {
    final SettingAdvancedMessageHandler owner;

    FinishTimer(SettingAdvancedMessageHandler settingAdvancedMessageHandler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = settingAdvancedMessageHandler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.owner.activity.finish();
    }
}
