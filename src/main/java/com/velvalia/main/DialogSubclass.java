package com.velvalia.main;

import android.content.Context;

/**
 * Countdown dialog shown after a successful firmware update. The end of the countdown does nothing
 * here.
 */
class DialogSubclass extends CountdownDialog {
    final SettingsMessageHandler owner;

    DialogSubclass(SettingsMessageHandler owner, Context context, int totalSecs, int messageId) {
        super(context, totalSecs, messageId);
        this.owner = owner;
    }

    @Override
    public void onCountdownFinished() {
    }
}
