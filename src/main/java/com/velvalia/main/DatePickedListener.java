/*
 * Receives the date chosen in the start-date picker, stores it in the activity's start calendar
 * and shows it on the start-date button.
 */
package com.velvalia.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

// ---------------------------------------------------------------------------
// DatePickedListener — callback fired when the user confirms a date selection
// ---------------------------------------------------------------------------
class DatePickedListener implements DatePickerDialog.OnDateSetListener {

    final DatePickerOpenListener owner;

    DatePickedListener(DatePickerOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.set with three fields keeps the existing time of day; monthOfYear is
        // zero-based, the same as Calendar.MONTH.
        this.owner.activity.startCalendar.set(year, monthOfYear, dayOfMonth);
        // The text is formatted from the calendar after the update, so the button always shows the
        // stored date.
        this.owner.activity.startDateButton.setText(
                this.owner.activity.dateFormat.format(this.owner.activity.startCalendar.getTime()));
    }
}
