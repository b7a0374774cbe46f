package com.velvalia.main;

import android.view.View;

/**
 * Cancel button: closes the add-device screen with result 0, which is RESULT_CANCELED.
 */
class AddDeviceCancelListener implements View.OnClickListener {
    final ActivityAddDeviceSupersonic activity;

    AddDeviceCancelListener(ActivityAddDeviceSupersonic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
