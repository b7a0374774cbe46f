/*
 * Countdown that, in onFinish, closes the activity's progress dialog if it is still showing and
 * then returns to the sensor list; onTick does nothing.
 */
package com.velvalia.sensor;

import com.lorsatec.sdk.general.CountDownTimer;

class DialogTimeoutTimer extends CountDownTimer {

	final FragmentActivitySensorSetup activity;

	DialogTimeoutTimer(FragmentActivitySensorSetup activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			activity.switchToSensorList();
		}
	}
}
