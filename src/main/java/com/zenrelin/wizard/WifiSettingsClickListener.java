/*
 * Opens a system Wi-Fi settings screen chosen by API level, then dismisses the owner's dialog.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
    final FirstGuideOnActivity owner;
    WifiSettingsClickListener(FirstGuideOnActivity owner){
        this.owner=owner;
    }
    @Override
    public void onClick(View arg0) {

        Intent intent=null;
        // From API 24 the WIFI_IP_SETTINGS action is used; older versions get WIFI_SETTINGS, so
        // for example API 23 takes the else branch.
        if (Build.VERSION.SDK_INT >= 24 ) {
            intent = new Intent("android.settings.WIFI_IP_SETTINGS");
        }
        else{
            intent= new Intent("android.settings.WIFI_SETTINGS");
        }
        owner.startActivity(intent);
        owner.dismissDialog();
    }
};
