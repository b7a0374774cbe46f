/*
 * Passes a null listener to the base dialog and keeps the hour and minute itself, updating them in
 * onTimeChanged. onClick calls the caller's listener only for the positive button.
 */
package com.lorsatec.sdk.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

/** A time picker that reports the time once, when OK is pressed, and never on cancel or dismiss. */
public class CompatTimePickerDialog extends TimePickerDialog {
    private final OnTimeSetListener listener;
    /**
     * Starts at the constructor's values, so pressing OK without changing anything reports the
     * initial time.
     */
    private int hour;
    private int minute;

    public CompatTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, null, hourOfDay, minute, is24HourView);
        this.listener = listener;
        this.hour = hourOfDay;
        this.minute = minute;
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        this.hour = hourOfDay;
        this.minute = minute;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && listener != null) {
            // Passes null as the picker, so a listener must not rely on its view argument.
            listener.onTimeSet(null, hour, minute);
        }
        // Runs the base class's own button handling after the listener has been told.
        super.onClick(dialog, which);
    }
}
