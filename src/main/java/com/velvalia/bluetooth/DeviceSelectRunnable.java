/*
 * Deferred step that closes the given bottom sheet dialog and then passes the chosen device to the
 * activity's onDeviceSelected, in that order, whenever the runnable is run.
 */
package com.velvalia.bluetooth;

import android.bluetooth.BluetoothDevice;

class DeviceSelectRunnable implements Runnable {
    
    final BleDeviceWizardActivity activity;
    final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    final BluetoothDevice device;
    
    DeviceSelectRunnable( BleDeviceWizardActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog, BluetoothDevice device ) {
        this.activity = activity;
        this.dialog = dialog;
        this.device = device;
    }
    
    @Override
    public void run() {
        dialog.dismiss();
        activity.onDeviceSelected( device );
    }
}
