/*
 * Receives the time chosen in the editor's picker, shows it zero-padded, e.g. 9 and 5 as "09 :
 * 05", and stores hour and minute in the fragment for the save button to send.
 */
package com.velvalia.schedule;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private final ScheduleItemFragment itemFragment;

    TimeSetListener(ScheduleItemFragment fragment) {this.itemFragment = fragment;}

    @Override
    public void onTimeSet(final TimePicker view, final int hour, final int minute) {
        final String hourText = (hour < 10 ? "0" : "") + hour;
        final String minText = (minute < 10 ? "0" : "") + minute;
        itemFragment.timeTextView.setText(hourText + " : " + minText);
        itemFragment.hour = hour;
        itemFragment.minute = minute;
    }
}
