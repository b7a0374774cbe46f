/*
 * Starts a Wi-Fi scan on the advanced-settings activity when its view is clicked, passing no data
 * from the view.
 */
package com.velvalia.main;

import android.view.View;

class AdvancedSettingClickListener implements View.OnClickListener {
    final ActivityScSettingAdvanced advancedSetting;

    AdvancedSettingClickListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.advancedSetting = activityScSettingAdvanced;
    }

    @Override
    public void onClick(View view) {
        this.advancedSetting.startWifiScan();
    }
}
