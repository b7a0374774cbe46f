/*
 * Dialog button listener with an empty click handler; a button given this listener runs no code of
 * its own when pressed.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced settingsActivity;

    DialogNoOpListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.settingsActivity = activityScSettingAdvanced;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
