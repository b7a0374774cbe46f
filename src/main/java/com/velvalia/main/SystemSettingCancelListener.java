/*
 * A dialog button listener that ignores every click, so a button does only what the dialog itself
 * does.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class SystemSettingCancelListener implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced activity;

    SystemSettingCancelListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
