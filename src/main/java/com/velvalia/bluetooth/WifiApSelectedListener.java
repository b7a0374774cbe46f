/*
 * When an access point is picked in the Wi-Fi spinner, shows its encryption type and signal
 * strength in two labels. The entry is read from the activity's wifiApList at the same position,
 * so the spinner and that list must stay in the same order.
 */
package com.velvalia.bluetooth;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;

class WifiApSelectedListener implements AdapterView.OnItemSelectedListener {
    
    final BleDeviceWizardActivity activity;
    final TextView encryptionTextView;
    final TextView signalLevelTextView;
    
    WifiApSelectedListener( BleDeviceWizardActivity activity, TextView encryptionTextView, TextView signalLevelTextView ) {
        this.activity = activity;
        this.encryptionTextView = encryptionTextView;
        this.signalLevelTextView = signalLevelTextView;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final Ex_SWifiAp ap = (Ex_SWifiAp) activity.wifiApList.get( position );
        
        String encText = "";
        // Maps the numeric enctype to a label; any code outside 0 to 6, for example 7, falls
        // through to the localized Unknown text.
        if( ap.enctype == 0 ) {
            encText = "Invalid";
        } else if( ap.enctype == 1 ) {
            encText = "None";
        } else if( ap.enctype == 2 ) {
            encText = "WEP";
        } else if( ap.enctype == 6 ) {
            encText = "WPA2 AES";
        } else if( ap.enctype == 5 ) {
            encText = "WPA2 TKIP";
        } else if( ap.enctype == 4 ) {
            encText = "WPA AES";
        } else if( ap.enctype == 3 ) {
            encText = "WPA TKIP";
        } else {
            encText = activity.getText( R.string.Unknown ).toString();
        }
        encryptionTextView.setText( encText );
        
        // The signal is cast to int, dropping any fraction, and shown as a percentage; for
        // example, 72 becomes "72 %".
        int rssi = (int) ap.signal;
        String rssiText = String.valueOf( rssi ) + " %";
        signalLevelTextView.setText( rssiText );
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    
    }
}
