/*
 * Click handler bound to one add-device activity that ends it and reports a cancelled result to
 * whoever started it.
 */
package com.velvalia.main;

import android.app.Activity;
import android.view.View;

/**
 * Cancel button: closes the add-device screen with RESULT_CANCELED.
 */
class AddDeviceCancelListener implements View.OnClickListener {
    final ActivityAddDeviceSupersonic activity;

    AddDeviceCancelListener(ActivityAddDeviceSupersonic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Setting the result before finish() is what lets the caller's onActivityResult see
        // RESULT_CANCELED.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
