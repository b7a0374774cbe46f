/*
 * Click listener that opens the advanced settings screen's Wi-Fi modification dialog; the clicked
 * view is not read.
 */
package com.velvalia.main;

import android.view.View;

class SettingsRefreshListener implements android.view.View.OnClickListener {
    SettingsRefreshListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.settingsActivity = activityScSettingAdvanced;
    }

    final ActivityScSettingAdvanced settingsActivity;

    @Override
    public void onClick(View v) {
        this.settingsActivity.showModifyWifiDialog();
    }
}
