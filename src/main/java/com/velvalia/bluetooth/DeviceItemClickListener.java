/*
 * Handles a tap on a row of the scanned-device list. It looks up the device at that position and
 * ignores positions that have none; otherwise it closes the current dialog and passes the device
 * to onDeviceSelected.
 */
package com.velvalia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    
    final BleDeviceWizardActivity activity;
    
    DeviceItemClickListener( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BluetoothDevice device = activity.deviceAdapter.getDevice( position );
        if( device == null ) {
            return;
        }
        activity.dialog.dismiss();
        activity.onDeviceSelected( device );
    }
}
