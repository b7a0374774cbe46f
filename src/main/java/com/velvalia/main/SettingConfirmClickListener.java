/*
 * Click handler that sends command 154 with an 8-byte payload whose first byte is 1 and whose
 * other bytes are zero. It sends only when the settings activity has a device.
 */
package com.velvalia.main;

import android.view.View;

import java.util.Arrays;

class SettingConfirmClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;
    private boolean savedFlag;

    SettingConfirmClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
        this.savedFlag = activity.isConfirmed;
    }

    @Override
    public void onClick(View v) {
        byte[] payload = new byte[8];
        Arrays.fill(payload, (byte) 0);
        payload[0] = 1;

        if (activity.device != null) {
            activity.device.sendIOCtrl_outer(154, payload, payload.length);
        }
    }

}
