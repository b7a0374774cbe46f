/*
 * Writes the picked hour and minute into the activity's shared startCalendar and leaves the date
 * fields untouched. It then shows that calendar, formatted with the activity's time format, on the
 * start-time button.
 */
package com.velvalia.main;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final EventListTimePickerListener owner;

    TimeSetListener(EventListTimePickerListener owner) {
        this.owner = owner;
    }

    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        owner.activity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        owner.activity.startCalendar.set(Calendar.MINUTE, minute);
        owner.activity.startTimeButton.setText(owner.activity.timeFormat.format(owner.activity.startCalendar.getTime()));
    }
}
