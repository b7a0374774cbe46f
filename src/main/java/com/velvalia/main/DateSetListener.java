package com.velvalia.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Stores the picked date in endCalendar and shows it on the end date button.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final EventStopDateClickListener owner;

	DateSetListener(EventStopDateClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker's monthOfYear is zero-based (January is 0) and is passed on unchanged.
		this.owner.activity.endCalendar.set(year, monthOfYear, dayOfMonth);
		this.owner.activity.endDateBtn.setText(this.owner.activity.dateFormat
				.format(this.owner.activity.endCalendar.getTime()));
	}
}
