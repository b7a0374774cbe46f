/*
 * Starts the sensor setup screen for the current device. The device index goes in the
 * "P2PDev_index" extra, and the activity is launched with request code 10, so its result returns
 * to the settings activity's onActivityResult.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;

import com.velvalia.sensor.FragmentActivitySensorSetup;

class SensorSetupClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    SensorSetupClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FragmentActivitySensorSetup.class);
        intent.putExtra("P2PDev_index", activity.deviceIndex);
        activity.startActivityForResult(intent, 10);
    }
}
