/*
 * Click listener that does nothing; the activity reference is stored but never read, so a click on
 * a view it is attached to has no effect.
 */
package com.velvalia.bluetooth;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    
    final BleDeviceWizardActivity activity;
    
    EmptyClickListener( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        
    }
}
