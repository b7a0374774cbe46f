/*
 * Forwards a camera spinner pick to the live-view device as the new camera index, passing the
 * activity's isDdv flag along.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class CameraIndexSelectListener implements AdapterView.OnItemSelectedListener {
    final ActivityScLiveView activity;

    CameraIndexSelectListener(ActivityScLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // Before a device is attached the pick is dropped, not queued; the list position is sent
        // unchanged as the index.
        if (this.activity.device != null) {
            this.activity.device.sendIOCtrl_chgCamIndex(position, this.activity.isDdv);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
