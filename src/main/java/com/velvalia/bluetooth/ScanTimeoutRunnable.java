/*
 * Ends a scan when its time is up. It clears the scanning flag, stops the legacy scan and closes
 * the progress dialog, then acts on how many devices were found.
 */
package com.velvalia.bluetooth;

import android.content.Context;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class ScanTimeoutRunnable implements Runnable {
    
    final BleDeviceWizardActivity activity;
    final Context context;
    
    ScanTimeoutRunnable( BleDeviceWizardActivity activity, Context context ) {
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    public void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan( activity.leScanCallback );
        
        if( activity.progressDialog != null ) {
            activity.progressDialog.dismiss();
        }
        
        // With several devices, the device picker dialog is reopened if it is not already showing.
        // With none, a long toast is shown. With exactly one, that device goes straight to
        // onSingleDeviceFound.
        if( activity.deviceAdapter != null && activity.deviceAdapter.getCount() > 1 ) {
            if( (activity.dialog != null) && (!activity.dialog.isShowing()) ) {
                activity.dialog.show2();
            }
        } else if( activity.deviceAdapter != null && activity.deviceAdapter.getCount() < 1 ) {
            Toast.makeText( context, activity.getString( R.string.setting_wizard_page_found_no_device_title ), Toast.LENGTH_LONG ).show();
        } else {
            activity.onSingleDeviceFound( activity.deviceAdapter.getDevice( 0 ) );
        }
    }
}
