/*
 * Button action that closes the dialog held in the activity's dialog field at click time, not the
 * one held when the listener was built.
 */
package com.velvalia.bluetooth;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    
    final BleDeviceWizardActivity activity;
    
    DialogDismissClickListener( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
