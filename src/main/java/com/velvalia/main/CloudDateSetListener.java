/*
 * Receives the date chosen in the picker opened by CloudEventDatePickerClickListener, stores it in
 * the activity's endCalendar and shows it, formatted with the activity's dateFormat, on the
 * end-date button.
 */
package com.velvalia.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class CloudDateSetListener implements DatePickerDialog.OnDateSetListener {
	final CloudEventDatePickerClickListener listener;

	CloudDateSetListener(CloudEventDatePickerClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The month is zero-based, as both DatePicker and Calendar use it.
		listener.activity.endCalendar.set(year, month, day);
		listener.activity.endDateButton.setText(listener.activity.dateFormat.format(listener.activity.endCalendar.getTime()));
	}
}
