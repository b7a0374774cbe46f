package com.velvalia.main;

import android.content.Context;

/**
 * Countdown dialog shown after a motion detection change. It passes the context, countdown and
 * text resource to CountdownDialog, and its finish callback does nothing.
 */
class MotionDetectionDialog extends CountdownDialog {
    final SettingSpinnerDispatcher owner;

    MotionDetectionDialog(SettingSpinnerDispatcher settingSpinnerDispatcher, Context context, int countdown, int textResId) {
        super(context, countdown, textResId);
        this.owner = settingSpinnerDispatcher;
    }

    @Override
    public void onCountdownFinished() {
    }
}
