/*
 * Sends the SD card overwrite checkbox state to the device on each click, as a four-byte command.
 */
package com.velvalia.main;

import android.view.View;

import java.util.Arrays;

class OverwriteSdCardClickListener implements View.OnClickListener
{
    final ActivitySettingAdvanced activity;

    OverwriteSdCardClickListener(ActivitySettingAdvanced activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        byte[] data = new byte[4];

        Arrays.fill(data, (byte) 0);

        // Byte 0 is 1 when checked and 0 otherwise, and bytes 1 to 3 stay zero; the buffer goes
        // out as command 64.
        data[0] = (byte) (activity.chkOverwriteSdCard.isChecked() ? 1 : 0);

        activity.device.sendIOCtrl_outer(64, data, data.length);
    }
}
