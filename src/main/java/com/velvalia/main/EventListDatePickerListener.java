/*
 * Click listener that opens a date picker set to the activity's end date. The picked date goes to
 * an EventListDateSetListener, which writes it back into endCalendar and the end date button.
 */
package com.velvalia.main;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class EventListDatePickerListener implements View.OnClickListener {
    final ActivityEventList activity;

    EventListDatePickerListener(ActivityEventList activityEventList) {
        this.activity = activityEventList;
    }

    @Override
    public void onClick(View view) {
        // The picker opens on the current end date.
        new DatePickerDialog(this.activity, this.activity.pickerTheme, new EventListDateSetListener(this), this.activity.endCalendar.get(Calendar.YEAR), this.activity.endCalendar.get(Calendar.MONTH), this.activity.endCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
