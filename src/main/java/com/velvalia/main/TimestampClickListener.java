/*
 * Opens the timestamp screen for this device with request code 8; if timestamp settings are
 * cached, they go along as extras with update set to true.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;

class TimestampClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    TimestampClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivityTimeStamp.class);
        intent.putExtra("P2PDev_index", this.activity.deviceIndex);
        // Without cached settings, the screen gets no update flag.
        if (this.activity.timestampSetting != null) {
            intent.putExtra("update", true);
            intent.putExtra("enable", this.activity.timestampSetting.getOsdEnable());
            intent.putExtra("position", this.activity.timestampSetting.getPosition());
            intent.putExtra("boardColor", this.activity.timestampSetting.getBoardColor());
            intent.putExtra("fontColor", this.activity.timestampSetting.getFontColor());
            intent.putExtra("osdFormat", this.activity.timestampSetting.getOsdFormatString());
            // Cleared after copying, so a later click without fresh settings sends only the device
            // index.
            this.activity.timestampSetting = null;
        }
        this.activity.startActivityForResult(intent, 8);
    }
}
