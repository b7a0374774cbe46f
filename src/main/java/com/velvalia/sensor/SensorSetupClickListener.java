/*
 * Click handler that returns to the sensor list only while the activity is in the SENSOR_ADD or
 * PAIRRING state; in any other state a click does nothing.
 */
package com.velvalia.sensor;

import android.view.View;

class SensorSetupClickListener implements View.OnClickListener {

	final FragmentActivitySensorSetup activity;

	SensorSetupClickListener(FragmentActivitySensorSetup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (this.activity.state) {
		case SENSOR_ADD:
		case PAIRRING:
			activity.switchToSensorList();
			break;
		default:
			break;
		}
	}
}
