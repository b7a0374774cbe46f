/*
 * Opens a time picker seeded with the end calendar's hour of day and minute; the picked time is
 * handled by CloudEventEndTimeSetListener, which receives this listener.
 */
package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.ui.CompatTimePickerDialog;

import java.util.Calendar;

class EndTimeClickListener implements View.OnClickListener {
    final ActivityScCloudEventList activity;

    EndTimeClickListener(ActivityScCloudEventList activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Uses the static activity instance as the dialog context, not the stored field.
        new CompatTimePickerDialog(ActivityScCloudEventList.instance, new CloudEventEndTimeSetListener(this),
                this.activity.endCalendar.get(Calendar.HOUR_OF_DAY),
                this.activity.endCalendar.get(Calendar.MINUTE), true).show();
    }
}
