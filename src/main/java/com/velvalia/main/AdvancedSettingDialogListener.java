/*
 * Reads the record-cycle spinner when the dialog's button is pressed, stores the chosen index on
 * ActivityScSettingAdvanced, and sends it to the device as command 166.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class AdvancedSettingDialogListener implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced activity;

    AdvancedSettingDialogListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.recCycleIndex = activity.recCycleSpinner.getSelectedItemPosition();

        // The spinner index goes through toRecordByte before sending, and initializing is set only
        // after the command is queued.
        activity.sendByteCommand(166, activity.toRecordByte(activity.recCycleIndex), true);
        activity.initializing = true;
    }
}
