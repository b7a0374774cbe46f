/*
 * Time-picker callback for the end of the cloud event filter. It writes the picked hour and minute
 * into the activity's end calendar and shows the result on the end-time button.
 */
package com.velvalia.main;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class CloudEventEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final EndTimeClickListener listener;

	CloudEventEndTimeSetListener(EndTimeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		listener.activity.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		listener.activity.endCalendar.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds are zeroed so the end falls on the whole minute: picking 14:30
		// gives 14:30:00.000, whatever was there before. The date fields stay unchanged.
		listener.activity.endCalendar.set(Calendar.SECOND, 0);
		listener.activity.endCalendar.set(Calendar.MILLISECOND, 0);
		listener.activity.endTimeButton.setText(listener.activity.timeFormat.format(listener.activity.endCalendar.getTime()));
	}
}
