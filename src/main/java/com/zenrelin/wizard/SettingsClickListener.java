/*
 * Opens the main system settings screen through the android.settings.SETTINGS action, then
 * dismisses the activity's dialog.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener{
    final FirstGuideOnActivity activity;
    SettingsClickListener(FirstGuideOnActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent("android.settings.SETTINGS");
        activity.startActivity(intent);
        activity.dismissDialog();;
    }
}
