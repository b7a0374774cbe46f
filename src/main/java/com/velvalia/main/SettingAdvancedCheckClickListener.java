package com.velvalia.main;

import android.view.View;

/**
 * Push notification switch: sends the push setting (IO 69, byte 0 = enable) and refreshes.
 */
class SettingAdvancedCheckClickListener implements View.OnClickListener {
    final ActivityScSettingAdvanced activity;

    SettingAdvancedCheckClickListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendByteCommand(69, activity.notifyEnableSwitch.isChecked() ? (byte) 1 : (byte) 0, true);
    }
}
