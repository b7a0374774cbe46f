/*
 * Dialog button listener that ignores which button was pressed. It simulates a click on the
 * advanced settings screen's firmware update button, which runs that button's own listener.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class ClickDelegateDialogListener implements android.content.DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced settingsActivity;

    ClickDelegateDialogListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.settingsActivity = activityScSettingAdvanced;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.firmwareUpdateButton.callOnClick();
    }
}
