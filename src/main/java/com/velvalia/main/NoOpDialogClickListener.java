/*
 * Dialog button listener that holds the advanced settings screen, with an empty onClick, so a
 * press runs no action of its own.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced settings;

    NoOpDialogClickListener(ActivityScSettingAdvanced settingAdvanced) {
        this.settings = settingAdvanced;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
