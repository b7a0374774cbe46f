/*
 * A dialog button listener for the advanced settings screen that takes no action when clicked.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class SensorSettingCancelListener implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced activity;

    SensorSettingCancelListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int buttonId) {
    }
}
