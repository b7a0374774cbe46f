/*
 * Countdown dialog used by SettingSpinnerDispatcher after a door chime ringtone is sent. It passes
 * the context, countdown and text resource to CountdownDialog, and its finish callback does
 * nothing.
 */
package com.velvalia.main;

import android.content.Context;

class DoorChimeDialog extends CountdownDialog {
    final SettingSpinnerDispatcher owner;

    DoorChimeDialog(SettingSpinnerDispatcher settingSpinnerDispatcher, Context context, int countdown, int textResId) {
        super(context, countdown, textResId);
        this.owner = settingSpinnerDispatcher;
    }

    @Override
    public void onCountdownFinished() {
    }
}
