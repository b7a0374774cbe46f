/*
 * Handles the save click on the advanced settings screen: it packs the cloud status text and the
 * trimmed device name into a zero-filled 128-byte buffer and sends it to the device as IO control
 * command 81. It then clears the static firmware-upgrade flag and closes the activity with a
 * cancelled result.
 */
package com.velvalia.main;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

class ActivitySettingSaveClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    ActivitySettingSaveClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean retrieving = activity.isRetrieving;
        activity.setResult(Activity.RESULT_CANCELED);
        byte[] payload = new byte[128];
        Arrays.fill(payload, (byte) 0);

        byte[] cloudBytes = activity.cloudStatus.getBytes();
        System.arraycopy(cloudBytes, 0, payload, 0, cloudBytes.length);

        // The trimmed name is written back to lastDeviceModel before encoding, so the activity
        // keeps the exact name that was sent.
        activity.lastDeviceModel = activity.camNameEdit.getText().toString().trim();

        byte[] nameBytes = activity.lastDeviceModel.getBytes();
        // The cloud status is copied from offset 0 and the name from offset 16; bytes not
        // overwritten stay zero.
        System.arraycopy(nameBytes, 0, payload, 16, nameBytes.length);

        int payloadLength = payload.length;
        activity.device.sendIOCtrl_outer(81, payload, payloadLength);

        ActivitySettingAdvanced.isFirmwareUpgrading = false;
        activity.finish();
    }
}
