/*
 * Hands a null listener to the platform dialog so it has nothing to call. It then installs its own
 * OK button, which reads the picker and calls the caller's listener, and a Cancel button that only
 * closes the dialog.
 */
package com.lorsatec.sdk.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/** A date picker that reports the date once, when OK is pressed, and never on cancel or dismiss. */
public class CompatDatePickerDialog extends DatePickerDialog {

    public CompatDatePickerDialog(Context context, final OnDateSetListener listener, int year, int month, int day) {
        super(context, null, year, month, day);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok), (dialog, which) -> {
            DatePicker picker = getDatePicker();
            // Clearing focus commits a value still being typed into the picker before it is read.
            picker.clearFocus();
            if (listener != null) {
                listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
        });
        // A null click listener makes Cancel just close the dialog.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
