/*
 * Sends an 8-byte command 73 to the activity's device on each click, with the first byte set to 3
 * and the rest zero. The constructor copies isConfirmed into autoLoginEnabled at creation time.
 */
package com.velvalia.main;

import android.view.View;

import java.util.Arrays;

/**
 * Inner listener for the auto login send button
 * Sends IOCTRL 73 command with byte[0] = 3
 */
class AutoLoginSendClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;
    private boolean autoLoginEnabled;

    AutoLoginSendClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
        this.autoLoginEnabled = activity.isConfirmed;
    }

    @Override
    public void onClick(View v) {
        byte[] request = new byte[8];
        Arrays.fill(request, (byte) 0);
        request[0] = 3;
        // When the activity has no device, the click sends nothing.
        if (activity.device != null) {
            activity.device.sendIOCtrl_outer(73, request, request.length);
        }
    }
}
