/*
 * Receives scanner results on the add-device screen and stores each new scanned text as the device
 * DID. When DidValidator accepts the text, it hides the scanner and opens the Wi-Fi settings
 * dialog.
 */
package com.velvalia.main;

import android.annotation.SuppressLint;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

class BarcodeResultListener implements BarcodeCallback {
    final ActivityAddDeviceSupersonic activity;

    BarcodeResultListener(ActivityAddDeviceSupersonic activityAddDeviceSupersonic) {
        this.activity = activityAddDeviceSupersonic;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void barcodeResult(BarcodeResult result) {
        String scanText = result.getText();
        // Repeated scans of the current DID are dropped, so the same code seen in consecutive
        // frames is handled once.
        if (scanText == null || scanText.isEmpty() || scanText.equals(this.activity.deviceDid)) {
            return;
        }
        this.activity.barcodeView.setStatusText(scanText);
        this.activity.deviceDid = scanText;
        DidValidator validator = new DidValidator();
        // Rejected text still stays in deviceDid and on the scanner status line; only a supported
        // DID moves on to the dialog.
        if (validator.isSupportedDid(scanText)) {
            this.activity.barcodeView.setVisibility(View.INVISIBLE);
            this.activity.statusText.setText(scanText + " Found");
            this.activity.showWifiSettingsDialog();
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {
    }
}
