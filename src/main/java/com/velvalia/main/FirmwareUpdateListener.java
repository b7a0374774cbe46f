/*
 * Receives download callbacks from OTAManager for FirmwareDownloadClickListener. It moves the
 * activity's progress bar and, when the download ends, either offers the firmware update or shows
 * a failure tip.
 */
package com.velvalia.main;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.ovseries.OTAManager;

class FirmwareUpdateListener implements OTAManager.OnOTAListener {
    final FirmwareDownloadClickListener owner;

    FirmwareUpdateListener(FirmwareDownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressUpdate(int progress) {
        // The dialog may already be gone, so progress is applied only while the field is non-null.
        if (owner.activity.progressDialog != null)
            owner.activity.progressDialog.setProgress(progress);
    }

    @Override
    public void onResult(int result) {
        if (owner.activity.progressDialog != null)
            owner.activity.progressDialog.dismiss();

        // Only a result of 0 takes the success path. It relabels the update button and tip text,
        // then opens the update dialog. Any other value shows a non-cancelable failure dialog.
        if (result == 0) {
            owner.activity.firmwareUpdateButton.setText(owner.activity.getString(R.string.sc_update));
            owner.activity.firmwareUpdateTipsText.setText(owner.activity.getString(R.string.tips_firmware_update));
            owner.activity.showFirmwareUpdateDialog();
        } else {
            owner.activity.tipDialog = new LoadingWaitDialog(owner.activity, 2,
                    R.string.tips_download_updtaes_fail, false);
            owner.activity.tipDialog.setCancelable(false);
            owner.activity.tipDialog.show();
        }
    }
}
