/*
 * OK action of the failed Wi-Fi setup dialog built by WifiSetupClickListener; it reaches the
 * activity through that listener and finishes it.
 */
package com.velvalia.bluetooth;

import android.view.View;

class ExistDialogCancelListener implements View.OnClickListener {
    
    final WifiSetupClickListener parent;
    
    ExistDialogCancelListener( WifiSetupClickListener parent ) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
