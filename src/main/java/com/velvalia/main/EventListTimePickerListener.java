/*
 * Click listener that opens a 12-hour time picker set to the activity's start hour and minute. The
 * chosen time is passed to a TimeSetListener built with this listener.
 */
package com.velvalia.main;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class EventListTimePickerListener implements View.OnClickListener {
    final ActivityEventList activity;

    EventListTimePickerListener(ActivityEventList activityEventList) {
        this.activity = activityEventList;
    }

    @Override
    public void onClick(View view) {
        // The final false selects the 12-hour picker.
        new TimePickerDialog(this.activity, this.activity.pickerTheme, new TimeSetListener(this), this.activity.startCalendar.get(Calendar.HOUR_OF_DAY), this.activity.startCalendar.get(Calendar.MINUTE), false).show();
    }
}
