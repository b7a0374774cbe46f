/*
 * Opens the live view for one device from the main screen. It first prepares the device, then
 * starts the live-view activity that fits the device type, passing the device index and id.
 */
package com.velvalia.main;

import android.content.Intent;
import android.os.Bundle;

import com.lorsatec.sdk.p2p.device.P2PDev;

class DeviceLiveViewRunnable implements Runnable {
    final ActivityMain mainActivity;
    final P2PDev device;
    final int deviceIndex;

    DeviceLiveViewRunnable(ActivityMain activityMain, P2PDev p2PDev, int deviceIdx) {
        mainActivity = activityMain;
        device = p2PDev;
        deviceIndex = deviceIdx;
    }

    public void run() {
        if (device != null)
        {
            // Single-picture grabbing from the real stream stops before live view is marked as
            // entered.
            device.stopGetOnePicFromRealStream();
            device.setEnterLiveView(true);
            if (device.isBatterySupported()) {
                // A battery mode of -1 on a connected battery device triggers a device info
                // request.
                if (device.isConnected() && device.getBatteryMode() == -1) {
                    device.requestDeviceInfo();
                }
            }
        }

        // A null device does nothing at all, not even a lifecycle state change.
        if (device == null)
            return;

        ActivityMain.lifecycleState = 1;
        Intent intent = new Intent();
        intent.putExtra("index", deviceIndex);

        // OV-serial devices open ActivityScLiveView; all others open ActivityLiveView.
        if (device.isOvSerial())
            intent.setClass(mainActivity, ActivityScLiveView.class);
        else
            intent.setClass(mainActivity, ActivityLiveView.class);

        Bundle bundle = new Bundle();
        bundle.putInt("sysIndex", deviceIndex);
        bundle.putString("sysDID", device.getDev_id1());
        bundle.putInt("EnterLiveViewType", 0);
        intent.putExtras(bundle);
        // Request code 4 lets the main activity recognise the result when the live view returns.
        mainActivity.startActivityForResult(intent,4);
    }
}
