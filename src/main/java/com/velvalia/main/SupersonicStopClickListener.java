package com.velvalia.main;

import android.view.View;

class SupersonicStopClickListener implements android.view.View.OnClickListener {

    final ActivityAddDeviceSupersonic supersonicActivity;

    SupersonicStopClickListener(ActivityAddDeviceSupersonic baseActivityAddDeviceSupersonic) {
        supersonicActivity = baseActivityAddDeviceSupersonic;
    }

    public void onClick(View view) {
        // The voice recognizer is stopped only while the barcode view is hidden and a recognizer
        // exists; returnToMainWithBack runs in every case.
        if (supersonicActivity.barcodeView.getVisibility() == View.INVISIBLE && supersonicActivity.voiceRecognizer != null)
            supersonicActivity.voiceRecognizer.stop();
        supersonicActivity.returnToMainWithBack();
    }
}
