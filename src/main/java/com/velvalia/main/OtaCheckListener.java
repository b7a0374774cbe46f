/*
 * Receives the firmware check result and, when result is 1, has the live view activity show the
 * firmware-available dialog with the returned data.
 */
package com.velvalia.main;

import android.util.Log;

import com.lorsatec.sdk.p2p.device.ovseries.OTAManager;

class OtaCheckListener implements OTAManager.OnCheckListener {
    final ActivityScLiveView owner;

    OtaCheckListener(ActivityScLiveView activityScLiveView) {
        this.owner = activityScLiveView;
    }

    @Override
    public void onCheckResult(int result, String data) {
        Log.v("hsc", "onCheckResult = " + result);
        // Any result other than 1 is only logged and produces no dialog.
        switch (result) {
            // new firmware found
            case 1:
                owner.showFirmwareAvailableDialog(data);
                break;
        }
    }
}
