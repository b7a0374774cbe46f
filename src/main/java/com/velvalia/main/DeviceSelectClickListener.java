/*
 * Handles a tap on a device row: it finds the device by the index in the view's tag, registers the
 * activity for its AV and IO-control callbacks, then either offers a password change or connects.
 */
package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.p2p.device.P2PDev;

class DeviceSelectClickListener implements View.OnClickListener {
    final ActivityMain.DeviceListAdapter adapter;
    DeviceSelectClickListener(ActivityMain.DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        int index = (Integer)v.getTag();
        // A negative tag is ignored.
        if(index < 0) return;
        P2PDev dev = ActivityMain.devices.get(index);
        if (dev != null) {
            dev.regAVListener(adapter.activity);
            dev.regRecvIOCtrlListener(adapter.activity);
            // The password dialog opens only when the view password equals this value ignoring
            // case, changing it is supported, and the device is already connected; otherwise
            // connectDevice runs.
            if (dev.getView_pwd().equalsIgnoreCase("123456")
                    && dev.isChangePasswordSupported() && dev.isConnected()) {
                adapter.showPasswordDialog(dev);
            } else {
                adapter.activity.connectDevice(index);
            }
        }
    }
}
