/*
 * Handles messages posted to the add-device screen. When what is 1, the message carries a
 * recognition result string, and the screen closes and returns the device DID. When what is 2, it
 * only shows a toast asking the user to set Wi-Fi information on the camera.
 */
package com.velvalia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class AddDeviceMessageHandler implements Handler.Callback {

    final ActivityAddDeviceSupersonic activity;

    AddDeviceMessageHandler(ActivityAddDeviceSupersonic activityAddDeviceSupersonic) {
        this.activity = activityAddDeviceSupersonic;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            String result = (String) msg.obj;
            // Null or empty results are ignored. SupersonicRecognizerListener sends an empty string
            // when recognition fails.
            if (result != null && !result.isEmpty()) {
                if (activity.wifiSetupDone) {
                    activity.connectHotspot();
                }
                // The activity's own launching intent is reused as the result. It gains the DID
                // and add_method 2, and the caller receives RESULT_OK once finish runs.
                Intent intentBack = activity.getIntent();
                intentBack.putExtra("NewDeviceDID", activity.deviceDid);
                intentBack.putExtra("add_method", 2);
                activity.setResult(Activity.RESULT_OK, intentBack);
                activity.finish();

                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        } else if (msg.what == 2) {
            Toast.makeText(activity, activity.getText(R.string.set_wifi_info_to_camera), Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
