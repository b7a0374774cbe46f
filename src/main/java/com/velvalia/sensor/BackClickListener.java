/*
 * Acts on a back-icon tap according to the activity's current step. From the list it finishes the
 * activity after 250 ms. Selection, modify and pan control return to the list, and pan control
 * also stops video; other steps do nothing.
 */
package com.velvalia.sensor;

import android.os.Handler;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final FragmentActivitySensorSetup activity;

	BackClickListener(FragmentActivitySensorSetup sensorsetup)
	{
		activity = sensorsetup;
	}

	@Override
	public void onClick(View view)
	{
		switch (activity.state)
		{
		case SENSOR_LIST:
			(new Handler()).postDelayed(new FinishActivityRunnable(this), 250L);
			break;

		case SELECT_DEVICE:
			activity.switchToSensorList();
			break;

		case PAN_CONTROL:
			activity.switchToSensorList();
			activity.stopVideo();
			break;

		case SENSOR_MODIFY:
			activity.switchToSensorList();
			break;
		}
	}
}
