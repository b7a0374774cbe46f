/*
 * Sends the chosen time zone and daylight-saving setting to the helper.
 */
package com.velvalia.main;

import android.view.View;

class TimeZoneClickListener implements android.view.View.OnClickListener {

    final ActivitySettingAdvanced settingsActivity;

    TimeZoneClickListener(ActivitySettingAdvanced activitySettingAdvanced) {
        settingsActivity = activitySettingAdvanced;

    }

    public void onClick(View view) {
        // The spinner must have a selection, since its item is converted to text without a null
        // check.
        settingsActivity.helper.updateTimeZone(
                settingsActivity.spinTimeZone.getSelectedItem().toString(),
                settingsActivity.chkDaylightSaving.isChecked());
    }
}
