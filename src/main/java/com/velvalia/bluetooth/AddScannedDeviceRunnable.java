/*
 * Adds one scanned device to the activity's device list and refreshes the list view;
 * BleScanCallback posts it with runOnUiThread, so the list is only changed on the UI thread.
 */
package com.velvalia.bluetooth;

import android.bluetooth.BluetoothDevice;

class AddScannedDeviceRunnable implements Runnable {
    
    final BleScanCallback owner;
    final BluetoothDevice device;
    final int rssi;
    final byte[] scanRecord;
    
    AddScannedDeviceRunnable( BleScanCallback owner, BluetoothDevice device, int rssi, byte[] scanRecord ) {
        this.owner = owner;
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
    
    @Override
    public void run() {
        // Devices with a null or empty name are dropped, so they never appear in the list.
        if( device.getName() != null && device.getName().length() > 0 ) {
            owner.activity.deviceAdapter.addDevice( device, rssi, scanRecord );
            owner.activity.deviceAdapter.notifyDataSetChanged();
        }
        
    }
}
