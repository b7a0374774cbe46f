/*
 * Click handler of a device row that updates the main activity's quad index with that device's DID
 * and then redraws the list.
 */
package com.velvalia.main;

import android.view.View;

class DeviceQuadToggleClickListener  implements View.OnClickListener {
    final ActivityMain.DeviceListAdapter adapter;
    DeviceQuadToggleClickListener (ActivityMain.DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        int pos = (Integer)v.getTag();
        // The row's position comes from the view tag; a negative tag is ignored.
        if(pos < 0) return;
        adapter.activity.updateQuadIndex(ActivityMain.devices.get(pos).getDev_id1());
        // The refresh runs after the update so the list shows the new quad state.
        adapter.activity.refreshDeviceList();
    }
}
