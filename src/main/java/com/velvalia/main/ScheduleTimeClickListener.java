/*
 * Chooses which schedule time is edited: editingOff is true only for the off-time view, any other
 * view clears it, and then the time views are redrawn.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class ScheduleTimeClickListener implements View.OnClickListener {
	final ActivityLightingSchedule activity;

	ScheduleTimeClickListener(ActivityLightingSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editingOff = (v.getId() == R.id.tvScheduleOffTime);
		activity.refreshTimeViews();
	}
}
