/*
 * Calls openAdvancedSettings on the handler's setting activity once the countdown runs out. Ticks
 * do nothing, so only the total time passed to the constructor matters.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class LiveViewFinishTimer extends CountDownTimer {
    final SettingMessageHandler owner;

    LiveViewFinishTimer(SettingMessageHandler settingMessageHandler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = settingMessageHandler;
    }

    @Override
    public void onFinish() {
        this.owner.setting.openAdvancedSettings();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
