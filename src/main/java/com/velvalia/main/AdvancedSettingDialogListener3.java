package com.velvalia.main;

import android.content.DialogInterface;

class AdvancedSettingDialogListener3 implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced activity;

    AdvancedSettingDialogListener3(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    /**
     * Every button is ignored; a click does nothing beyond the dialog's own handling.
     */
    public void onClick(DialogInterface dialogInterface, int buttonId) {
    }
}
