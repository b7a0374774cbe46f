/*
 * Click handler that delegates to ActivitySettingAdvanced.startLightingScheduleActivity and keeps
 * no state beyond that activity reference.
 */
package com.velvalia.main;

import android.view.View;

class LightingScheduleClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    LightingScheduleClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startLightingScheduleActivity();
    }
}
