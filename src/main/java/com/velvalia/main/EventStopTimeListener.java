/*
 * Opens a 12-hour time picker for the event list's end time, preset to endCalendar's hour and
 * minute. TimePickerListener receives the chosen time.
 */
package com.velvalia.main;

import android.app.TimePickerDialog;
import android.util.Log;
import android.view.View;

import java.util.Calendar;

class EventStopTimeListener implements android.view.View.OnClickListener{

    EventStopTimeListener(ActivityScEventListSD activityScEventListSD) {
        this.eventListActivity = activityScEventListSD;
    }

    final ActivityScEventListSD eventListActivity;

    @Override
    public void onClick(View arg0) {
        Log.d(eventListActivity.logTag, "eventStopTimeOnClickListener onClick: ");

        // The dialog is built on the static ActivityScEventListSD.instance, and maxItems is passed
        // in the theme argument position.
        TimePickerDialog dialog = new TimePickerDialog(ActivityScEventListSD.instance,
                eventListActivity.maxItems, new TimePickerListener(this),
                this.eventListActivity.endCalendar.get(Calendar.HOUR_OF_DAY),
                this.eventListActivity.endCalendar.get(Calendar.MINUTE), false);
        dialog.show();
    }
}
