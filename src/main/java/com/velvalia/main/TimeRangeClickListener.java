/*
 * Confirms the cloud event filter's time range: it rejects a start after the end, shows the range
 * in the filter text, and starts a search between the two instants.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

import java.util.TimeZone;

class TimeRangeClickListener implements View.OnClickListener {
	final ActivityScCloudEventList activity;

	TimeRangeClickListener(ActivityScCloudEventList activity) {
		this.activity = activity;
	}

	/* click event of 'confirm time setting' button in filter layout */
	@Override
	public void onClick(View v) {
		// A start later than the end shows a toast and stops. Equal times are allowed.
		if (activity.startCalendar.getTimeInMillis() > activity.endCalendar.getTimeInMillis()) {
			final ActivityScCloudEventList activity = this.activity;
			Toast.makeText(activity, activity.getText(R.string.tips_start_time_must_occur_earlier_than_stop_time).toString(), Toast.LENGTH_SHORT).show();
			return;
		}

		// The label is built as "date time~date time", using the activity's date and time formats
		// in the calendars' current zone, before that zone is changed below.
		activity.filterText.setText(activity.dateFormat.format(activity.startCalendar.getTime()) + " " + activity.timeFormat.format(activity.startCalendar.getTime()) + "~"
				+ activity.dateFormat.format(activity.endCalendar.getTime()) + " " + activity.timeFormat.format(activity.endCalendar.getTime()));

		/** set timezone as "GMT" **/
		activity.startCalendar.setTimeZone(TimeZone.getTimeZone("gmt"));
		// setTimeZone leaves each calendar's instant unchanged. Later field reads and sets on
		// these calendars use GMT.
		activity.endCalendar.setTimeZone(TimeZone.getTimeZone("gmt"));

		// The last argument is passed as 0.
		activity.searchByTime(activity.startCalendar.getTimeInMillis(),
				activity.endCalendar.getTimeInMillis(), 0);
	}
}
