/*
 * Retries the device connection on each countdown tick. If the countdown runs out before the
 * activity shows its reset dialog or marks Wi‑Fi configured, it reports failure code 3 through
 * disconnectDevice. Any of those flags, or its own finished flag, stops it early.
 */
package com.zenrelin.wizard;

import com.lorsatec.sdk.general.CountDownTimer;

/**
 * 倒计时期间反复尝试连接设备，结束时仍未成功则报告失败
 */
class ConnectPollTimer extends CountDownTimer {

    final SetupStepHandler owner;
    boolean finished = false;

    ConnectPollTimer(SetupStepHandler handler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = handler;
    }

    @Override
    public void onFinish() {
        if (!(owner.activity.resetDialogShown || owner.activity.wifiConfigured || finished)) {
            owner.activity.disconnectDevice(3);
        } else {
            finished = true;
            cancel();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!(owner.activity.resetDialogShown || owner.activity.wifiConfigured || finished)) {
            // Locked on the activity because disconnectDevice nulls device under the same lock, so
            // device cannot vanish between the check and startConn.
            synchronized (owner.activity) {
                if (owner.activity.device != null) {
                    owner.activity.device.startConn(0);
                }
            }
            return;
        }
        finished = true;
        cancel();
    }
}
