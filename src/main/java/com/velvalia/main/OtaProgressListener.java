/*
 * Mirrors OTA update progress onto the activity's progress dialog and, when the update ends,
 * closes that dialog and reports the outcome in a toast.
 */
package com.velvalia.main;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.ovseries.OTAManager;

/**
 * Callback for OTAManager.OnOTAListener.
 * Reports update progress and final result.
 */
class OtaProgressListener implements OTAManager.OnOTAListener {

    final FirmwareButtonClickListener owner;

    OtaProgressListener(FirmwareButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressUpdate(int progress) {
        // The null check means progress updates are dropped when no progress dialog exists.
        if (this.owner.activity.progressDialog != null) {
            this.owner.activity.progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onResult(int result) {
        if (this.owner.activity.progressDialog != null) {
            this.owner.activity.progressDialog.dismiss();
        }
        
        // Only result 0 counts as success and also finishes the activity; any other value shows
        // the failure toast and leaves the screen open.
        if (result == 0) {
            TipUtil.showToast(this.owner.activity, 
                    this.owner.activity.getText(R.string.tips_update_firmware_success).toString());
            this.owner.activity.finish();
        } else {
            TipUtil.showToast(this.owner.activity, 
                    this.owner.activity.getText(R.string.tips_firmware_update_fail).toString());
        }
    }
}
