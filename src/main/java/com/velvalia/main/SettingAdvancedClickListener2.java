package com.velvalia.main;

import android.view.View;

/**
 * Forwards a click to the activity's on/off settings send; holds no state of its own.
 */
class SettingAdvancedClickListener2 implements android.view.View.OnClickListener {

    final ActivitySettingAdvanced settingsActivity;

    SettingAdvancedClickListener2(ActivitySettingAdvanced activitySettingAdvanced) {
        settingsActivity = activitySettingAdvanced;

    }

    public void onClick(View view) {
        settingsActivity.sendOnOffSettings();
    }
}
