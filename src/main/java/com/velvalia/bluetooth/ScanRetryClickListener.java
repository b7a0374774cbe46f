/*
 * Stops the scan through setScanning(false, null) and then closes the activity's current dialog,
 * in that order.
 */
package com.velvalia.bluetooth;

import android.view.View;

class ScanRetryClickListener implements View.OnClickListener {
    
    final BleDeviceWizardActivity activity;
    
    ScanRetryClickListener( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.setScanning( false, null );
        activity.dialog.dismiss();
    }
}
