/*
 * Handles the save button of the add-device password dialog. With a non-empty password it stores
 * the password, plays the Wi-Fi credentials and closes the dialog. It connects the hotspot once
 * Wi-Fi setup is done, then returns the device DID with add_method 2 as RESULT_OK and finishes.
 */
package com.velvalia.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddDeviceSaveClickListener implements View.OnClickListener
{
    final ActivityAddDeviceSupersonic activity;

    AddDeviceSaveClickListener(ActivityAddDeviceSupersonic activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // An empty password field does nothing, and the dialog stays open.
        if (activity.passwordEdit.length() > 0)
        {
            activity.password = activity.passwordEdit.getText().toString();

            activity.playWifiCredentials();

            activity.dialog.dismiss();

            if (activity.wifiSetupDone)
            {
                activity.connectHotspot();
            }

            Intent intent = activity.getIntent();
            intent.putExtra("NewDeviceDID", activity.deviceDid);
            intent.putExtra("add_method", 2);
            activity.setResult(Activity.RESULT_OK, intent);

            activity.finish();
        }
    }
}
