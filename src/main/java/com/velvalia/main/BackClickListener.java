/*
 * Sends a click to the settings activity's onBackPressed, so it behaves the same as the system
 * back key.
 */
package com.velvalia.main;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActivitySetting setting;

    BackClickListener(ActivitySetting activitySetting) {
        this.setting = activitySetting;
    }

    @Override
    public void onClick(View view) {
        this.setting.onBackPressed();
    }
}
