package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.ui.CompatDatePickerDialog;

import java.util.Calendar;

// ---------------------------------------------------------------------------
// DatePickerOpenListener — shows a CompatDatePickerDialog for the start date
// ---------------------------------------------------------------------------
class DatePickerOpenListener implements View.OnClickListener {

    final ActivityScCloudEventList activity;

    DatePickerOpenListener(ActivityScCloudEventList activityScCloudEventList) {
        this.activity = activityScCloudEventList;
    }

    @Override
    public void onClick(View view) {
        // The picker opens on the current start date. The dialog uses the static instance as its
        // context, not this.activity.
        CompatDatePickerDialog compatDatePickerDialog = new CompatDatePickerDialog(
                ActivityScCloudEventList.instance,
                new DatePickedListener(this),
                this.activity.startCalendar.get(Calendar.YEAR),
                this.activity.startCalendar.get(Calendar.MONTH),
                this.activity.startCalendar.get(Calendar.DAY_OF_MONTH));
        compatDatePickerDialog.show();
    }
}
