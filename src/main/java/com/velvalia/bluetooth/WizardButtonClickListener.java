/*
 * Routes the wizard screen's three buttons by view id: info shows a dialog about adding an
 * existing camera, exist ends the wizard with result 1, and next opens the search dialog.
 */
package com.velvalia.bluetooth;

import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.main.CustomDialog;

class WizardButtonClickListener implements View.OnClickListener {
    
    final BleDeviceWizardActivity activity;
    
    WizardButtonClickListener( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch( v.getId() ) {
            case R.id.doorbellBtnInfo:
                // Any dialog still showing is closed first, because the new one takes its place in
                // the activity's single dialog field.
                if( (activity.dialog != null) && (activity.dialog.isShowing()) ) {
                    activity.dialog.dismiss();
                }
                CustomDialog dialogBuilder = new CustomDialog( activity );
                dialogBuilder.setMessage( activity.getText( R.string.tips_add_exist_camera ) );
                dialogBuilder.setRightButton( activity.getText( R.string.btn_ok ), new DialogDismissClickListener( activity ) );
                activity.dialog = dialogBuilder.show2();
                break;
            case R.id.doorbellBtnExist:
                // Result 1 is the same code the GATT receiver sets when it ends the wizard after
                // an accepted Wi-Fi setup.
                activity.setResult( 1 );
                activity.finish();
                break;
            case R.id.doorbellBtnNext:
                activity.showSearchDialog();
                break;
        }
    }
}
