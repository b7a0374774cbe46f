/*
 * Sends the chosen Wi-Fi network and its password to the device. It escapes the password, looks up
 * the characteristic that belongs to the selected access point, and writes an encrypted set-Wi-Fi
 * command there. An accepted write sets wifiSent, which BleGattBroadcastReceiver reads to end the
 * wizard with result 1 on disconnect, or clears when the device answers on a Wi-Fi list
 * characteristic. A refused write replaces the current dialog with a failure message whose OK
 * button finishes the activity.
 */
package com.velvalia.bluetooth;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLSetWifiReq;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;
import com.velvalia.main.CustomDialog;

class WifiSetupClickListener implements View.OnClickListener {
    
    final BleDeviceWizardActivity activity;
    final EditText passwordEditText;
    final Spinner wifiApSpinner;
    
    WifiSetupClickListener( BleDeviceWizardActivity activity, EditText passwordEditText, Spinner wifiApSpinner ) {
        this.activity = activity;
        this.passwordEditText = passwordEditText;
        this.wifiApSpinner = wifiApSpinner;
    }
    
    @Override
    public void onClick(View v) {
        String resultPwd = "";
        String pwd = passwordEditText.getText().toString();
        
        // escape XML special characters in the password
        String quot = String.valueOf( (char) 34 );
        int len = pwd.length();
        String s;
        for( int i = 0; i < len; i++ ) {
            // One character at a time; "a<b" becomes "a&lt;b", so the escaped text can be longer
            // than the typed one.
            s = pwd.substring( i + 0, i + 1 );
            if( s.equals( "<" ) ) {
                s = "&lt;";
            } else if( s.equals( ">" ) ) {
                s = "&gt;";
            } else if( s.equals( "&" ) ) {
                s = "&amp;";
            } else if( s.equals( "'" ) ) {
                s = "&apos;";
            } else if( s.equals( quot ) ) {
                s = "&quot;";
            }
            resultPwd += s;
        }
        Log.d( "BleWizard", "onClick: pwd length = " + resultPwd.length() );
        
        // Nothing is sent without a selected access point; the spinner position indexes wifiApList
        // directly.
        int selected = wifiApSpinner.getSelectedItemPosition();
        if( selected == Spinner.INVALID_POSITION ) {
            return;
        }
        final Ex_SWifiAp ap = (Ex_SWifiAp) activity.wifiApList.get( selected );
        activity.currentWifiCharacteristic = activity.findWifiCharacteristic( ap );
        
        // When no characteristic matches the access point, the click ends here with no write and
        // no message.
        if( activity.currentWifiCharacteristic != null ) {
            // The escaped password is encoded with the platform default charset, so its byte
            // length can differ from its character count.
            byte[] buffer = Ex_IOCTRLSetWifiReq.toBytes( ap.ssid, ap.mode, ap.enctype, resultPwd.getBytes() );
            // Command 0x1D is encrypted over the whole length of the request buffer.
            byte[] encryptBuffer = activity.encryptIoctrl( 0x1D, buffer, buffer.length );
            boolean boo = activity.writeCharacteristicValue( activity.currentWifiCharacteristic, encryptBuffer );
            if( boo ) {
                activity.wifiSent = true;
                activity.showProgress( activity.getString( R.string.tips_waiting ), activity.getString( R.string.tips_waiting ) );
            } else {
                if( (activity.dialog != null) && (activity.dialog.isShowing()) ) {
                    activity.dialog.dismiss();
                }
                CustomDialog dialogBuilder = new CustomDialog( activity );
                dialogBuilder.setMessage( activity.getText( R.string.sc_setup_fail_title_1 ) );
                dialogBuilder.setRightButton( activity.getText( R.string.btn_ok ), new ExistDialogCancelListener( this ) );
                activity.dialog = dialogBuilder.show2();
            }
        }
    }
}
