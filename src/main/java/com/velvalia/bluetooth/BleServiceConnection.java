/*
 * Binds the activity to the BLE service. On connect it stores the service in the activity,
 * initializes it and starts a GATT connection to the activity's deviceAddress. On disconnect it
 * clears that reference, and BleGattBroadcastReceiver checks it for null before it reads the
 * discovered services.
 */
package com.velvalia.bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorsatec.sdk.bluetooth.BluetoothLeService;

class BleServiceConnection implements ServiceConnection {
    
    final BleDeviceWizardActivity activity;
    
    BleServiceConnection( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        activity.bleService = ((BluetoothLeService.LocalBinder) service).getService();
        if( !activity.bleService.initialize() ) {
            activity.finish();
        }
        activity.bleService.connect( activity.deviceAddress );
    }
    
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        activity.bleService = null;
    }
}
