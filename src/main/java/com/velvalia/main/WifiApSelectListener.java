/*
 * Shows the encryption type and signal strength of the access point picked in a spinner. The entry
 * is read from the static ActivitySettingAdvanced.wifiApList at the selected position, so the list
 * and the spinner's items must be in the same order.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;

/**
 * Inner listener class for the WiFi AP spinner selection.
 * Updates the encryption type and signal TextViews.
 */
class WifiApSelectListener implements AdapterView.OnItemSelectedListener {
    final WifiManageClickListener adapterOwner;
    final TextView typeText;
    final TextView signalText;

    WifiApSelectListener(WifiManageClickListener adapterOwner, TextView typeText, TextView signalText) {
        this.adapterOwner = adapterOwner;
        this.typeText = typeText;
        this.signalText = signalText;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Ex_SWifiAp wifiApInfo = ActivitySettingAdvanced.wifiApList.get(position);
        // Codes 0 to 6 map to fixed English labels; any other code uses the localised Unknown
        // string from the activity held by the WifiManageClickListener.
        byte encType = wifiApInfo.enctype;
        String enctypeString;
        if (encType == 0) {
            enctypeString = "Invalid";
        } else if (encType == 1) {
            enctypeString = "None";
        } else if (encType == 2) {
            enctypeString = "WEP";
        } else if (encType == 6) {
            enctypeString = "WPA2 AES";
        } else if (encType == 5) {
            enctypeString = "WPA2 TKIP";
        } else if (encType == 4) {
            enctypeString = "WPA AES";
        } else if (encType == 3) {
            enctypeString = "WPA TKIP";
        } else {
            enctypeString = adapterOwner.activity.getText(R.string.Unknown).toString();
        }

        typeText.setText(enctypeString);
        // The signal byte is shown as a number with a percent sign; for example, 72 becomes "72
        // %".
        signalText.setText((int) wifiApInfo.signal + " %");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
