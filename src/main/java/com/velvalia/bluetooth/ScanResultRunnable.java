/*
 * Adds one result from the newer scanner API to the activity's device list and refreshes it;
 * unlike AddScannedDeviceRunnable, it also keeps devices that have no name.
 */
package com.velvalia.bluetooth;

import android.bluetooth.le.ScanResult;

class ScanResultRunnable implements Runnable {
    
    final ScanCallbackOwner owner;
    final ScanResult scanResult;
    
    ScanResultRunnable( ScanCallbackOwner owner, ScanResult scanResult ) {
        this.owner = owner;
        this.scanResult = scanResult;
    }
    
    @Override
    public void run() {
        owner.activity.deviceAdapter.addDevice( scanResult.getDevice(), scanResult.getRssi(), scanResult.getScanRecord().getBytes() );
        owner.activity.deviceAdapter.notifyDataSetChanged();
    }
}
