package com.velvalia.main;

import android.content.Intent;
import android.view.View;

import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Opens the event list of the row's camera: the OV-series list for OV cameras, the plain one
 * otherwise.
 */
class DeviceItemClickListener implements View.OnClickListener {
    final ActivityMain.DeviceListAdapter adapter;

    DeviceItemClickListener(ActivityMain.DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index < 0) return;

        P2PDev dev = ActivityMain.devices.get(index);
        Intent intent = new Intent(adapter.activity, dev.isOvSerial() ? ActivityScEventList.class : ActivityEventList.class);
        intent.putExtra("P2PDev_index", index);
        adapter.activity.startActivity(intent);
    }
}
