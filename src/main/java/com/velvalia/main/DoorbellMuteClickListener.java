/*
 * Sends the doorbell speaker mute command with 1 when chkRecordWithoutAudio is checked and 0 when
 * it is not.
 */
package com.velvalia.main;

import android.view.View;

class DoorbellMuteClickListener implements View.OnClickListener
{
    final ActivitySettingAdvanced activity;

    DoorbellMuteClickListener(ActivitySettingAdvanced activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.device.sendIOCtrl_DoorbellSpeakerVolumeMute(activity.chkRecordWithoutAudio.isChecked() ? 1 : 0);
    }
}
