/*
 * Opens the firmware upgrade dialog on click, passing the activity's device version and selected
 * camera name as they stand at click time.
 */
package com.velvalia.main;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {

    final ActivitySettingAdvanced activity;

    ApplyClickListener(ActivitySettingAdvanced activitySettingAdvanced) {
        this.activity = activitySettingAdvanced;
    }

    @Override
    public void onClick(View view) {
        this.activity.showFirmwareUpgradeDialog(this.activity.deviceVersion, this.activity.selectedCameraName);
    }
}
