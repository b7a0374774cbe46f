/*
 * Click handler for the advanced settings activity: each click reads the remote access switch's
 * checked state at that moment and passes it to sendByteCommand.
 */
package com.velvalia.main;

import android.view.View;

class RemoteAccessSwitchListener implements View.OnClickListener {
    final ActivityScSettingAdvanced activity;

    RemoteAccessSwitchListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Command 258 carries the remote access switch: 1 when checked, 0 otherwise.
        this.activity.sendByteCommand(258, this.activity.remoteAccessSwitch.isChecked() ? (byte) 1 : (byte) 0, true);
    }
}
