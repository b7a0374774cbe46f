/*
 * Opens ActivitySetting in edit mode for the device whose list index is stored in the clicked
 * view's tag. The index is passed as the P2PDev_index extra, and the activity is started for a
 * result with request code 3.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;

/**
 * Inner listener class for the Edit button on a device list item.
 */
class DeviceItemEditClickListener implements View.OnClickListener {
    final ActivityMain.DeviceListAdapter adapter;

    DeviceItemEditClickListener(ActivityMain.DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int deviceIndex = ((Integer) view.getTag()).intValue();

        // A negative tag means the row has no device, so nothing is launched.
        if (deviceIndex < 0) {
            return;
        }

        Intent intent = new Intent(this.adapter.activity, ActivitySetting.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "edit_device");

        intent.putExtra("P2PDev_index", deviceIndex);
        this.adapter.activity.startActivityForResult(intent, 3);
    }
}
