/*
 * Handles each decode from QrScanFragment's continuous scanner, reading and writing that
 * fragment's fields directly. A new, supported DID that is not already among the known devices is
 * saved to SetupStore, and the wizard moves on to the Wi-Fi page. Otherwise a message dialog is
 * shown.
 */
package com.pelvavik.wizard;

import com.google.zxing.ResultPoint;
import com.intcomex.xpybell.gcm.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.velvalia.main.DidValidator;

import java.util.List;

class QrScanCallback implements BarcodeCallback {

    final QrScanFragment owner;

    QrScanCallback(QrScanFragment owner) {
        this.owner = owner;
    }

    /**
     * Checks a scanned DID and moves on to the next page when it is new and valid.
     *
     * @param result The barcode result.
     */
    @Override
    public void barcodeResult(BarcodeResult result) {

        // The beep sounds for every decode, including the repeats that are ignored just below.
        owner.beepManager.playBeepSoundAndVibrate();

        String did = result.getText();
        // lastDid is set only on acceptance, so this check stops the continuous scanner
        // re-accepting a code still in view. Rejected codes are not recorded, but the dialog they
        // open pauses scanning until its OK button is pressed.
        if (did == null || did.isEmpty() || did.equals(owner.lastDid)) {
            return;
        }

        if (new DidValidator().isSupportedDid(did)) {
            if (owner.isExistingDevice(did)) {
                //显示消息框
                owner.showMessageDialog(owner.getString(R.string.tips_same_did));
            } else {
                owner.scannerView.setStatusText(did);
                owner.titleView.setText(did + " " + "Found");
                owner.lastDid = did;
                SetupStore.getInstance().setDeviceDid(owner.lastDid);
                owner.goNext();
            }
        } else {
            //显示消息框
            owner.showMessageDialog(owner.getString(R.string.tips_invalid_did));
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
