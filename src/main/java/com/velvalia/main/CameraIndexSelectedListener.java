/*
 * Switches the connected device to the camera picked in a selector, passing the item position as
 * the camera index along with the activity's current sound state.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class CameraIndexSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityLiveView activity;

    CameraIndexSelectedListener(ActivityLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // No command is sent before a device is connected.
        if (this.activity.p2pDev != null) {
            this.activity.p2pDev.sendIOCtrl_chgCamIndex(position, this.activity.soundOn);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
