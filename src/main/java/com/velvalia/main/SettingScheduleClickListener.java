/*
 * Opens the schedule screen for the device being edited in the advanced settings activity.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;

import com.velvalia.schedule.ActivitySchedule;

class SettingScheduleClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    SettingScheduleClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActivitySchedule.class);
        // deviceIndex travels under the key m_curIndex, which the receiving screen must read by
        // the same name.
        intent.putExtra("m_curIndex", activity.deviceIndex);
        activity.startActivity(intent);
    }
}
