package com.velvalia.main;

import android.app.DatePickerDialog;
import android.view.View;

class EventListDatePickerListener implements View.OnClickListener {
    final ActivityEventList activity;

    EventListDatePickerListener(ActivityEventList activityEventList) {
        this.activity = activityEventList;
    }

    @Override
    public void onClick(View view) {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on the
        // current end date.
        new DatePickerDialog(this.activity, this.activity.pickerTheme, new EventListDateSetListener(this), this.activity.endCalendar.get(1), this.activity.endCalendar.get(2), this.activity.endCalendar.get(5)).show();
    }
}
