/*
 * Starts a scan. When the dialog has a window, setScanning gets that window's context; otherwise
 * it gets the activity itself.
 */
package com.velvalia.bluetooth;

import android.view.View;

class ScanStartClickListener implements View.OnClickListener {
    
    final BleDeviceWizardActivity activity;
    
    ScanStartClickListener( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.setScanning( true, ((activity.dialog.getWindow() == null) ? activity : activity.dialog.getWindow().getContext()) );
    }
}
