/*
 * Opens the picker at the start calendar's current hour and minute and writes the chosen time back
 * into that calendar and its button.
 */
package com.velvalia.main;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import com.lorsatec.sdk.ui.CompatTimePickerDialog;

import java.util.Calendar;

/**
 * Opens a time picker for the start time of the cloud event filter.
 */
class CloudEventTimeClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    final ActivityScCloudEventList activity;

    CloudEventTimeClickListener(ActivityScCloudEventList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog's context is the static ActivityScCloudEventList.instance, not the activity
        // field.
        new CompatTimePickerDialog(ActivityScCloudEventList.instance, this,
                this.activity.startCalendar.get(Calendar.HOUR_OF_DAY),
                this.activity.startCalendar.get(Calendar.MINUTE), true).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.startCalendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are cleared, so picking 09:05 gives exactly 09:05:00.000 on the
        // same date.
        activity.startCalendar.set(Calendar.SECOND, 0);
        activity.startCalendar.set(Calendar.MILLISECOND, 0);
        // The button text is formatted from the updated calendar with the activity's timeFormat.
        activity.startTimeButton.setText(activity.timeFormat.format(activity.startCalendar.getTime()));
    }
}
