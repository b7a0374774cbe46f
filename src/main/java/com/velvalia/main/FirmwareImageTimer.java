/*
 * First stage of the firmware upload. When this timer runs out it sends the firmware image bytes,
 * then starts a one-second FirmwareFinishTimer that sends the finish message.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class FirmwareImageTimer extends CountDownTimer {
    final SettingAdvancedMessageHandler owner;

    FirmwareImageTimer(SettingAdvancedMessageHandler settingAdvancedMessageHandler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = settingAdvancedMessageHandler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.owner.activity.helper.Send_Firmware_Image(this.owner.activity.fileBytes);
        // Starting the finish timer here keeps it at least one second behind the image send, never
        // concurrent with it.
        new FirmwareFinishTimer(this, 1000, 1000).start();
    }
}
