/*
 * Maps the five time stamp buttons to position codes and applies the background for that code; for
 * example, TimeStampButton2 gives 6. Any other view keeps the previous position but still
 * reapplies it.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class TimeStampButtonClickListener implements View.OnClickListener {
	final ActivityTimeStamp activity;

	TimeStampButtonClickListener(ActivityTimeStamp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.TimeStampButton0) {
			activity.defaultPosition = 1;
		} else if (v.getId() == R.id.TimeStampButton1) {
			activity.defaultPosition = 12;
		} else if (v.getId() == R.id.TimeStampButton2) {
			activity.defaultPosition = 6;
		} else if (v.getId() == R.id.TimeStampButton3) {
			activity.defaultPosition = 2;
		} else if (v.getId() == R.id.TimeStampButton4) {
			activity.defaultPosition = 13;
		}
		activity.applyBackgroundColor(activity.defaultPosition);
	}
}
