/*
 * Dialog button callback for the advanced settings screen that does nothing when clicked. The
 * settings reference is never read.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class ScSettingAdvancedDialogListener implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced settings;

    ScSettingAdvancedDialogListener(ActivityScSettingAdvanced settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
