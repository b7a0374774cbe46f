/*
 * Receives legacy BLE scan results and keeps only advertisements that pass isTargetDevice. Each
 * match goes to the UI thread as an AddScannedDeviceRunnable, so the activity's list is never
 * touched from the scan thread.
 */
package com.velvalia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lorsatec.sdk.bluetooth.ScanRecordUtil;

import java.util.Map;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    
    final BleDeviceWizardActivity activity;
    
    BleScanCallback( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }
    
    /**
     * Parses the raw advertisement. It accepts it only when the service UUID's hex form starts
     * with the fixed prefix and its printable text equals the fixed string, ignoring case; an
     * unparseable record gives false.
     */
    public boolean isTargetDevice(byte[] scanRecord) {
        Map map = ScanRecordUtil.ParseRecord( scanRecord );
        
        if( map != null ) {
            
            byte[] serviceUuid = ScanRecordUtil.getServiceUUID( map );
            String macAddressByte = ScanRecordUtil.getHexString( serviceUuid );
            if( macAddressByte == null || !macAddressByte.startsWith( "0C11" ) ) {
                return false;
            }
            
            // Every character outside printable ASCII (space to tilde) is removed before the
            // comparison.
            String uuid128 = new String( serviceUuid ).replaceAll( "[^ -~]", "" ); //去掉乱码字符，只保留正常字符
            if( uuid128 != null && uuid128.equalsIgnoreCase( "86710851" ) ) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if( isTargetDevice( scanRecord ) ) {
            activity.runOnUiThread( new AddScannedDeviceRunnable( this, device, rssi, scanRecord ) );
        }
    }
}
