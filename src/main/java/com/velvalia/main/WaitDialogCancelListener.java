/*
 * OK button handler for FirmwareUploadDialog that zeroes its countdown and dismisses it; the
 * dismissal's onStop then removes the pending tick.
 */
package com.velvalia.main;

import android.view.View;

class WaitDialogCancelListener implements android.view.View.OnClickListener {
    private final FirmwareUploadDialog dialog;

    WaitDialogCancelListener(FirmwareUploadDialog firmwareUploadDialog) {
        this.dialog = firmwareUploadDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        dialog.remainingSeconds = 0;
        dialog.dismiss();
    }
}
