/*
 * Stores the date picked in the dialog as the event list's start date and shows it, formatted, on
 * the start-date button. The zero-based month passes straight into Calendar.
 */
package com.velvalia.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final EventListDateClickListener host;

    DatePickerListener(EventListDateClickListener host) {
        this.host = host;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        host.eventList.startCalendar.set(year, month, dayOfMonth);
        host.eventList.startDateButton.setText(host.eventList.dateFormat.format(host.eventList.startCalendar.getTime()));
    }
}
