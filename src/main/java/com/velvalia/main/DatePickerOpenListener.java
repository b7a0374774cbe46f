package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.ui.CompatDatePickerDialog;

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
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, so the picker opens on the
        // current start date. The dialog uses the static instance as its context, not
        // this.activity.
        CompatDatePickerDialog compatDatePickerDialog = new CompatDatePickerDialog(
                ActivityScCloudEventList.instance,
                new DatePickedListener(this),
                this.activity.startCalendar.get(1),
                this.activity.startCalendar.get(2),
                this.activity.startCalendar.get(5));
        compatDatePickerDialog.show();
    }
}
