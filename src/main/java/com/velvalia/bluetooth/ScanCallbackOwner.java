package com.velvalia.bluetooth;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

/** Scan callback of the API 21 scanner; adds each result to the wizard's device list. */
class ScanCallbackOwner extends ScanCallback {

    final BleDeviceWizardActivity activity;

    ScanCallbackOwner( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        activity.runOnUiThread( new ScanResultRunnable( this, result ) );
    }
}
