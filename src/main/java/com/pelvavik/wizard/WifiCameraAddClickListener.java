/*
 * Click handler that opens the add-device menu preset to the Wi-Fi camera type, started for a
 * result under request code 1 like the battery camera button.
 */
package com.pelvavik.wizard;

import android.content.Intent;
import android.view.View;

class WifiCameraAddClickListener implements View.OnClickListener {
    final ActivityWizard wizard;

    WifiCameraAddClickListener(ActivityWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(wizard, ActivityAddDeviceMenu.class);
        intent.putExtra("Type", ActivityAddDeviceMenu.DeviceType.WIFI_CAMERA);
        wizard.startActivityForResult(intent, 1);
    }
}
