/*
 * Validates the trigger settings dialog and packs every switch, the spinner and both number fields
 * into a TriggerSetting. It sends that setting to the device with command 228, then asks the
 * activity to reload device info and closes the dialog. An out-of-range field shows a toast and
 * keeps the dialog open.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinExtendSettingResp;

class TriggerSettingsSaveListener implements View.OnClickListener {
    final ActivityScSettingAdvanced activity;
    final AlertDialog dialog;

    TriggerSettingsSaveListener(ActivityScSettingAdvanced activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Text that is not a number becomes Integer.MAX_VALUE and fails the check, so "" or "45"
        // for delay capture both show the range toast; the delay is checked before the reset time.
        if (parseOrOutOfRange(this.activity.delayCaptureEdit.getText().toString()) > 30) {
            TipUtil.showToast(this.activity,
                    this.activity.getText(R.string.tips_delay_capture_time_not_in_range).toString());
        } else if (parseOrOutOfRange(this.activity.resetTimeEdit.getText().toString()) > 120) {
            TipUtil.showToast(this.activity, this.activity.getText(R.string.tips_reset_time_not_in_range).toString());
        } else {
            if (this.activity.p2pDev != null) {
                Ex_IOCTRLZenreLinExtendSettingResp.TriggerSetting triggerSetting = new Ex_IOCTRLZenreLinExtendSettingResp.TriggerSetting();
                triggerSetting.enable = this.activity.enableSwitch.isChecked();
                triggerSetting.enableCapture = this.activity.captureEnableSwitch.isChecked();
                // Spinner positions are 0-based and the sensitivity is 1-based, so the first entry
                // sends 1.
                triggerSetting.sensitivity = this.activity.volumeSpinner.getSelectedItemPosition() + 1;
                // Parsing here cannot fail, since both fields already parsed within range above.
                triggerSetting.delayCaptureTime = Integer.parseInt(this.activity.delayCaptureEdit.getText().toString());
                triggerSetting.resetTime = Integer.parseInt(this.activity.resetTimeEdit.getText().toString());
                triggerSetting.lcd = this.activity.lcdEnableSwitch.isChecked();

                triggerSetting.getPushAlarm().enable = this.activity.pushEnableSwitch.isChecked();
                triggerSetting.getPushAlarm().pir = this.activity.pirPushSwitch.isChecked();
                triggerSetting.getPushAlarm().fileDone = this.activity.fileDonePushSwitch.isChecked();

                triggerSetting.getModuleAlarm().enable = this.activity.moduleEnableSwitch.isChecked();
                triggerSetting.getModuleAlarm().pir = this.activity.pirModuleSwitch.isChecked();
                triggerSetting.getModuleAlarm().fileDone = this.activity.fileDoneModuleSwitch.isChecked();

                byte[] triggerBytes = Ex_IOCTRLZenreLinExtendSettingResp.parseTriggerSetting(triggerSetting);
                this.activity.p2pDev.sendIOCtrl_outer(228, triggerBytes, triggerBytes.length);
            }
            // Both steps run even when no device is attached, so the dialog closes without
            // sending.
            this.activity.requestDeviceInfo();
            this.dialog.dismiss();
        }
    }

    /**
     * Maps unparseable text to the largest int so callers need only an upper-bound check.
     */
    private static int parseOrOutOfRange(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
