/*
 * Item handler for the SSID pick dialog that copies the chosen scan result's SSID into the
 * wizard's field, remembers that result and dismisses the dialog.
 */
package com.pelvavik.wizard;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityWizard wizard;
    final List scanResults;

    WifiItemClickListener(ActivityWizard wizard, List scanResults) {
        this.wizard = wizard;
        this.scanResults = scanResults;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedSSID = ((ScanResult) this.scanResults.get(position)).SSID;
        // The text is set only when it differs, so an equal field is left untouched.
        if (!selectedSSID.equals(wizard.ssidEditText.getText().toString())) {
            wizard.ssidEditText.setText(selectedSSID);
        }
        // A non-null selectedScanResult is what makes NextClickListener start the Wi-Fi Direct
        // search.
        wizard.selectedScanResult = (ScanResult) this.scanResults.get(position);
        wizard.alertDialog.dismiss();
    }
}
