/*
 * Button listener for a dialog in ActivityScSettingAdvanced. Its onClick is empty, so pressing the
 * button runs no app code here.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class PirSettingCancelListener implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced activity;

    PirSettingCancelListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
