/*
 * Lets the user change the hour and minute of the activity's startCalendar through a 12-hour time
 * picker and shows the new time on startTimeBtn; the same object is both the button's click
 * listener and the dialog's time-set callback.
 */
package com.velvalia.main;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Opens a time picker for the start time of the event list filter.
 */
class SdEventTimeClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    final ActivityScEventListSD eventListActivity;

    SdEventTimeClickListener(ActivityScEventListSD activityScEventListSD) {
        this.eventListActivity = activityScEventListSD;
    }

    @Override
    public void onClick(View v) {
        new TimePickerDialog(eventListActivity, eventListActivity.maxItems, this,
                eventListActivity.startCalendar.get(Calendar.HOUR_OF_DAY),
                eventListActivity.startCalendar.get(Calendar.MINUTE), false).show();
    }

    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        // Only hour and minute are replaced; the calendar's date and seconds keep their earlier
        // values.
        eventListActivity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        eventListActivity.startCalendar.set(Calendar.MINUTE, minute);
        // The label is rebuilt from the whole calendar through timeFormat.
        eventListActivity.startTimeBtn.setText(eventListActivity.timeFormat.format(eventListActivity.startCalendar.getTime()));
    }
}
