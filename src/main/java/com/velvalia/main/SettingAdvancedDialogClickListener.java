/*
 * Gives a dialog a button click handler whose onClick takes no action for any which value, so
 * pressing a button changes no activity state.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class SettingAdvancedDialogClickListener implements DialogInterface.OnClickListener
{
    final ActivityScSettingAdvanced activity;

    SettingAdvancedDialogClickListener(ActivityScSettingAdvanced activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // nothing to do, the dialog just closes
    }
}
