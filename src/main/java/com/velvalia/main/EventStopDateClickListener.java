/*
 * Opens a date picker for the end of the event search range, preset to the date currently held in
 * the activity's endCalendar.
 */
package com.velvalia.main;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;

import java.util.Calendar;

class EventStopDateClickListener implements View.OnClickListener {
    final ActivityScEventListSD activity;

    EventStopDateClickListener(ActivityScEventListSD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {

        Log.d(activity.logTag, "eventStopDateOnClickListener onClick: ");

        // The chosen date is delivered to a DateSetListener built around this listener. The picker
        // uses the static ActivityScEventListSD.instance as its context.
        new DatePickerDialog(ActivityScEventListSD.instance, activity.maxItems, new DateSetListener(this),
                activity.endCalendar.get(Calendar.YEAR), activity.endCalendar.get(Calendar.MONTH),
                activity.endCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
