/*
 * On click, asks the P2P device to sync its date and time, then requests device info; the info
 * request is made even when no device is present.
 */
package com.velvalia.main;

import android.view.View;

class SyncTimeClickListener implements View.OnClickListener {

    final ActivityScSettingAdvanced activity;

    SyncTimeClickListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.activity = activityScSettingAdvanced;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.p2pDev != null) {
            this.activity.p2pDev.syncDateTime();
        }
        this.activity.requestDeviceInfo();
    }
}
