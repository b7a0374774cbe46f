package com.velvalia.main;

import android.os.CountDownTimer;

/**
 * Ends the 300 s wait after a firmware upload: closes the countdown dialog and leaves the screen.
 */
class FirmwareUploadTimeoutTimer extends CountDownTimer {
    final ActivitySettingAdvanced settings;

    FirmwareUploadTimeoutTimer(ActivitySettingAdvanced settings, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.settings = settings;
    }

    @Override
    public void onFinish() {
        if (settings.countdownDialog != null && settings.countdownDialog.isShowing()) {
            settings.countdownDialog.dismiss();
        }
        ActivitySettingAdvanced.isFirmwareUpgrading = false;
        settings.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
