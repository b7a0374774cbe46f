/*
 * Second stage of the firmware upload. When this timer runs out it sends the firmware finish
 * message with the boot image size and device name through the activity's helper.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class FirmwareFinishTimer extends CountDownTimer {
    final FirmwareImageTimer owner;

    FirmwareFinishTimer(FirmwareImageTimer firmwareImageTimer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = firmwareImageTimer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.owner.owner.activity.helper.Send_Firmware_Finish(this.owner.owner.activity.mbootpSize, this.owner.owner.activity.deviceName);
    }
}
