/*
 * Next button action that opens the activity's Wi-Fi network list dialog; it holds no state beyond
 * the activity reference.
 */
package com.velvalia.bluetooth;

import android.view.View;

class WizardNextClickListener implements View.OnClickListener {
    
    final BleDeviceWizardActivity activity;
    
    WizardNextClickListener( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showWifiListDialog();
    }
}
