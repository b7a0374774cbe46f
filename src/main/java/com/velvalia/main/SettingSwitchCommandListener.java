/*
 * On click, sends byte command 64 with the value 1 if the SD card overwrite switch is checked and
 * 0 if not, and passes true as the last argument.
 */
package com.velvalia.main;

import android.view.View;

class SettingSwitchCommandListener implements View.OnClickListener {
    final ActivityScSettingAdvanced activity;

    SettingSwitchCommandListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendByteCommand(64,
                this.activity.sdcardOverwriteSwitch.isChecked() ? (byte) 1 : (byte) 0, true);
    }
}
