/*
 * Spinner listener that shows the selected access point's encryption type as text, and its signal
 * as a percentage, in two labels.
 */
package com.pelvavik.wizard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;

class WifiApSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityWizard wizard;
    final TextView enctypeView;
    final TextView signalView;

    WifiApSelectedListener(ActivityWizard wizard, TextView enctypeView, TextView signalView) {
        this.wizard = wizard;
        this.enctypeView = enctypeView;
        this.signalView = signalView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes wifiApList directly, so the spinner must list the same entries in
        // the same order.
        Ex_SWifiAp wifiAp = wizard.wifiApList.get(position);
        String str = "";
        // Codes 0 to 6 map to fixed labels, checked out of numeric order; any other code uses the
        // localized Unknown string, so 4 gives WPA AES and 7 gives Unknown.
        if (wifiAp.enctype == 0) {
            str = "Invalid";
        } else if (wifiAp.enctype == 1) {
            str = "None";
        } else if (wifiAp.enctype == 2) {
            str = "WEP";
        } else if (wifiAp.enctype == 6) {
            str = "WPA2 AES";
        } else if (wifiAp.enctype == 5) {
            str = "WPA2 TKIP";
        } else if (wifiAp.enctype == 4) {
            str = "WPA AES";
        } else if (wifiAp.enctype == 3) {
            str = "WPA TKIP";
        } else {
            str = wizard.getText(R.string.Unknown).toString();
        }
        enctypeView.setText(str);
        signalView.setText(wifiAp.signal + " %");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
