package com.velvalia.main;

import android.app.TimePickerDialog;
import android.view.View;

class EventListTimePickerListener implements View.OnClickListener {
    final ActivityEventList activity;

    EventListTimePickerListener(ActivityEventList activityEventList) {
        this.activity = activityEventList;
    }

    @Override
    public void onClick(View view) {
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE. The final false selects the
        // 12-hour picker.
        new TimePickerDialog(this.activity, this.activity.pickerTheme, new TimeSetListener(this), this.activity.startCalendar.get(11), this.activity.startCalendar.get(12), false).show();
    }
}
