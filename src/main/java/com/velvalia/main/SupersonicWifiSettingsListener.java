/*
 * Opens the system Wi-Fi settings screen for a result. Returning from it reaches the add-device
 * activity's onActivityResult with request code 1001.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;

class SupersonicWifiSettingsListener implements android.view.View.OnClickListener {

    final ActivityAddDeviceSupersonic addDeviceActivity;

    SupersonicWifiSettingsListener(ActivityAddDeviceSupersonic baseActivityAddDeviceSupersonic1) {
        addDeviceActivity = baseActivityAddDeviceSupersonic1;
    }

    public void onClick(View view) {
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        addDeviceActivity.startActivityForResult(intent, 1001);
    }
}
