/*
 * Copies the entered network name into wifiSsidText and the entered password into wifiPassword.
 */
package com.velvalia.main;

import android.view.View;

class ScSettingAdvancedSaveListener implements View.OnClickListener {
    final ActivityScSettingAdvanced settings;

    ScSettingAdvancedSaveListener(ActivityScSettingAdvanced settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // save ssid and password
        if (settings.networkEdit.getText().toString().length() == 0) {
            // An empty network name shows the no-wifi dialog and leaves the stored name and
            // password unchanged.
            settings.showNoWifiDialog();
        } else {
            settings.wifiSsidText.setText(settings.networkEdit.getText().toString());
            settings.wifiPassword = settings.passwordEdit.getText().toString();
        }
    }
}
