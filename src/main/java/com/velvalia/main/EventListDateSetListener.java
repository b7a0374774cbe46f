/*
 * Date-set callback that stores the picked date in the activity's endCalendar and shows it,
 * formatted with dateFormat, on endDateButton.
 */
package com.velvalia.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EventListDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EventListDatePickerListener owner;

    EventListDateSetListener(EventListDatePickerListener eventListDatePickerListener) {
        this.owner = eventListDatePickerListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.set(year, month, day) leaves the hour and minute unchanged, and monthOfYear is
        // zero-based like Calendar's own month.
        this.owner.activity.endCalendar.set(year, monthOfYear, dayOfMonth);
        this.owner.activity.endDateButton.setText(this.owner.activity.dateFormat.format(this.owner.activity.endCalendar.getTime()));
    }
}
