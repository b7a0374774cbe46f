/*
 * Click handler that opens the sensor setting dialog on the owning advanced-settings activity; the
 * owner reference is its only state.
 */
package com.velvalia.main;

import android.view.View;

class AdvancedSettingEClickListener implements View.OnClickListener {
    final ActivityScSettingAdvanced owner;

    AdvancedSettingEClickListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        owner = activityScSettingAdvanced;
    }

    @Override
    public void onClick(View v) {
        this.owner.showSensorSettingDialog();
    }
}
