/*
 * Builds a dialog with a minute picker and a second picker side by side. Every scroll is written
 * straight into the LightSettingDialog's minute or second and relabels the time, so values already
 * stick before OK is pressed.
 */
package com.velvalia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Lets the user pick the light-on time as minutes and seconds; each change updates the label.
 */
class TimeClickListener implements View.OnClickListener
{
    final LightSettingDialog dialog;

    TimeClickListener(LightSettingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Context context = v.getContext();
        NumberPicker minutePicker = new NumberPicker(context);
        NumberPicker secondPicker = new NumberPicker(context);
        LinearLayout row = new LinearLayout(context);
        row.addView(minutePicker);
        row.addView(secondPicker);
        // The picker starts at the dialog's current minute. Its listener stores the new value and
        // redraws the label with the unchanged hour and second.
        dialog.setupPicker(minutePicker, 0, dialog.minute, (picker, oldValue, newValue) -> {
            dialog.minute = newValue;
            dialog.updateTimeLabel(dialog.hour, dialog.minute, dialog.second);
        });
        dialog.setupPicker(secondPicker, 0, dialog.second, (picker, oldValue, newValue) -> {
            dialog.second = newValue;
            dialog.updateTimeLabel(dialog.hour, dialog.minute, dialog.second);
        });
        // OK has a null listener, so it only closes the dialog; nothing is saved there, because
        // the pickers stored their values while scrolling.
        new AlertDialog.Builder(context).setView(row).setPositiveButton(android.R.string.ok, null).show();
    }
}
