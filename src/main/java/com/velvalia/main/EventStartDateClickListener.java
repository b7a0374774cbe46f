/*
 * Shows a date picker seeded with the year, month and day of the activity's startCalendar. The
 * chosen date is applied by EventStartDateSetListener, which receives this listener so it can
 * reach the activity.
 */
package com.velvalia.main;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;

import java.util.Calendar;

/**
 * Inner listener class for the start date button in EventList
 * Shows a DatePickerDialog when clicked
 */
class EventStartDateClickListener implements View.OnClickListener {
    final ActivityScEventListSD activity;

    EventStartDateClickListener(ActivityScEventListSD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d(activity.logTag, "eventStartDateOnClickListener onClick: ");
        // The dialog is created on the static ActivityScEventListSD.instance rather than the
        // stored activity, so that instance must be set before the click.
        new DatePickerDialog(ActivityScEventListSD.instance, activity.maxItems,
                new EventStartDateSetListener(this),
                activity.startCalendar.get(Calendar.YEAR),
                activity.startCalendar.get(Calendar.MONTH),
                activity.startCalendar.get(Calendar.DAY_OF_MONTH)
        ).show();
    }
}
