/*
 * Countdown dialog bound to the advanced settings activity; it passes both timeout values to the
 * base class and does nothing when the countdown finishes.
 */
package com.velvalia.main;

import android.content.Context;

class AdvancedSettingDialog extends CountdownDialog {
    final ActivitySettingAdvanced activity;

    AdvancedSettingDialog(ActivitySettingAdvanced activity, Context context, int timeoutSeconds, int secondaryTimeout) {
        super(context, timeoutSeconds, secondaryTimeout);
        this.activity = activity;
    }

    @Override
    public void onCountdownFinished() {
    }
}
