/*
 * Handles the end of an OTA firmware check for the activity behind the firmware button: it clears
 * the tip state and closes any open tip dialog, then either opens the download dialog or shows a
 * non-cancelable result dialog.
 */
package com.velvalia.main;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.ovseries.OTAManager;

/**
 * Callback for OTAManager.OnCheckListener.
 * Called when firmware check is complete.
 */
class FirmwareCheckCallback implements OTAManager.OnCheckListener {

    final FirmwareButtonClickListener owner;

    FirmwareCheckCallback(FirmwareButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckResult(int result, String update_xmlPath) {
        this.owner.activity.tipShown = false;
        
        if (this.owner.activity.tipDialog != null) {
            this.owner.activity.tipDialog.dismiss();
        }
        
        int resId;
        // Result 1 goes straight to the download dialog and no result dialog is shown.
        if (result == 1) {
            this.owner.activity.showFirmwareDownloadDialog();
            return;
        }
        
        // Results 2 and -4 both show the already-installed message; any other result except 1
        // shows the check-failed message.
        if (result == 2) {
            resId = R.string.tips_latest_update_have_been_installed;
        } else if (result != -4) {
            resId = R.string.tips_check_for_updtaes_fail;
        } else {
            resId = R.string.tips_latest_update_have_been_installed;
        }
        
        // The new dialog replaces the tipDialog reference, so the dismiss step above can close it
        // on a later check.
        this.owner.activity.tipDialog = new LoadingWaitDialog(
                this.owner.activity, 2, Integer.valueOf(resId), false);
        this.owner.activity.tipDialog.setCancelable(false);
        this.owner.activity.tipDialog.show();
    }
}
