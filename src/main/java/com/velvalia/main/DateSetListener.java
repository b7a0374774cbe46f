package com.velvalia.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Stores the picked date in helper and shows it on the end time button using the selectMode
 * format.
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
		this.owner.activity.helper.set(year, monthOfYear, dayOfMonth);
		this.owner.activity.endTimeButton.setText(this.owner.activity.selectMode
				.format(this.owner.activity.helper.getTime()));
	}
}
