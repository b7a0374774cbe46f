/*
 * Writes the date chosen in the picker back into the activity's startCalendar and shows it on the
 * start date button using the activity's dateFormat.
 */
package com.velvalia.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Inner listener class for the date picker dialog in EventStartDateClickListener
 */
class EventStartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EventStartDateClickListener owner;

    EventStartDateSetListener(EventStartDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.set, so no adjustment is needed; the time of day
        // in startCalendar is left as it was.
        owner.activity.startCalendar.set(year, monthOfYear, dayOfMonth);
        owner.activity.startDateBtn.setText(owner.activity.dateFormat.format(owner.activity.startCalendar.getTime()));
    }
}
