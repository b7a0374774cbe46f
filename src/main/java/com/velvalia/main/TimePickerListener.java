/*
 * Receives the chosen end time for the event list. It writes the hour and minute into the
 * activity's endCalendar and shows the result on the end-time button.
 */
package com.velvalia.main;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    final EventStopTimeListener owner;

    TimePickerListener(EventStopTimeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker arg0, int hourOfDay, int minute) {
        owner.eventListActivity.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        // Only hour and minute change. The date already in endCalendar, for example one set by the
        // date picker, is kept.
        owner.eventListActivity.endCalendar.set(Calendar.MINUTE, minute);
        owner.eventListActivity.endTimeBtn.setText(owner.eventListActivity.timeFormat.format(owner.eventListActivity.endCalendar.getTime()));
    }
}
