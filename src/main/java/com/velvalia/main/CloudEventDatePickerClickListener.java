/*
 * Opens a date picker on click, seeded from the activity's endCalendar so the dialog starts at the
 * last chosen end date; the pick flows back through CloudDateSetListener.
 */
package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.ui.CompatDatePickerDialog;

import java.util.Calendar;

class CloudEventDatePickerClickListener implements View.OnClickListener {
    final ActivityScCloudEventList activity;

    CloudEventDatePickerClickListener(ActivityScCloudEventList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int year = activity.endCalendar.get(Calendar.YEAR);
        // This month value stays zero-based from Calendar, which is what the picker expects.
        int month = activity.endCalendar.get(Calendar.MONTH);
        int day = activity.endCalendar.get(Calendar.DAY_OF_MONTH);
        new CompatDatePickerDialog(ActivityScCloudEventList.instance, new CloudDateSetListener(this), year, month, day).show();
    }
}
