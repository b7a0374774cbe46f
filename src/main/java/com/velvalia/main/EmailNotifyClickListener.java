/*
 * Click handler that makes the advanced settings activity send its on/off settings; the clicked
 * view plays no part in what is sent.
 */
package com.velvalia.main;

import android.view.View;

class EmailNotifyClickListener implements android.view.View.OnClickListener {

    final ActivitySettingAdvanced settingsActivity;

    EmailNotifyClickListener(ActivitySettingAdvanced activitySettingAdvanced) {
        settingsActivity = activitySettingAdvanced;

    }

    public void onClick(View view) {
        settingsActivity.sendOnOffSettings();
    }
}
