/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button it is wired
 * to.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced owner;

    DialogCancelListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        owner = activityScSettingAdvanced;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() dismisses the dialog and also fires any cancel listener registered on it.
        dialog.cancel();
    }
}
