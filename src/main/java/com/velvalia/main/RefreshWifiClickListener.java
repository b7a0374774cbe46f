/*
 * On click, rebuilds the Wi-Fi section of the advanced settings screen by calling
 * initWifiSettingView again.
 */
package com.velvalia.main;

import android.view.View;

class RefreshWifiClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    RefreshWifiClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.initWifiSettingView();
    }
}
