/*
 * Save handler for the trigger settings dialog. It checks the three numeric fields and shows a
 * toast for the first one out of range. Otherwise it packs the switches, volume and numbers into a
 * TriggerSetting, sends it to the device as command 230, requests fresh device info and closes the
 * dialog.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinExtendSettingResp;

class TriggerSettingSaveListener implements View.OnClickListener {
    final ActivityScSettingAdvanced activity;
    final AlertDialog dialog;

    TriggerSettingSaveListener(ActivityScSettingAdvanced activityScSettingAdvanced, AlertDialog alertDialog) {
        this.activity = activityScSettingAdvanced;
        this.dialog = alertDialog;
    }

    /**
     * Text that is not a number becomes Integer.MAX_VALUE, so it fails each upper-bound check
     * below instead of throwing; for example, an empty delay field gives MAX_VALUE, which is above
     * 30.
     */
    private static int parseOrOutOfRange(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void onClick(View view) {
        // Only upper bounds are checked for the delay and reset times, 30 and 120, while the ring
        // tone track must lie between 1 and 25; for example, a track of 0 or 26 shows the track
        // toast.
        if (parseOrOutOfRange(this.activity.delayCaptureEdit.getText().toString()) > 30) {
            TipUtil.showToast(this.activity, this.activity.getText(R.string.tips_delay_capture_time_not_in_range).toString());
        } else if (parseOrOutOfRange(this.activity.resetTimeEdit.getText().toString()) > 120) {
            TipUtil.showToast(this.activity, this.activity.getText(R.string.tips_reset_time_not_in_range).toString());
        } else if (parseOrOutOfRange(this.activity.ringToneTrackEdit.getText().toString()) > 25 || parseOrOutOfRange(this.activity.ringToneTrackEdit.getText().toString()) < 1) {
            TipUtil.showToast(this.activity, this.activity.getText(R.string.tips_ring_tone_track_not_in_range).toString());
        } else {
            if (this.activity.p2pDev != null) {
                Ex_IOCTRLZenreLinExtendSettingResp.TriggerSetting setting = new Ex_IOCTRLZenreLinExtendSettingResp.TriggerSetting();
                setting.enable = this.activity.enableSwitch.isChecked();
                setting.enableCapture = this.activity.captureEnableSwitch.isChecked();
                setting.volume = this.activity.volumeSpinner.getSelectedItemPosition();
                // parseInt can run directly here because each field has already parsed as a number
                // to pass the checks above.
                setting.delayCaptureTime = Integer.parseInt(this.activity.delayCaptureEdit.getText().toString());
                setting.resetTime = Integer.parseInt(this.activity.resetTimeEdit.getText().toString());
                setting.lcd = this.activity.lcdEnableSwitch.isChecked();
                setting.track = Integer.parseInt(this.activity.ringToneTrackEdit.getText().toString());
                setting.getPushAlarm().enable = this.activity.pushEnableSwitch.isChecked();
                setting.getPushAlarm().doorbell = this.activity.doorbellPushSwitch.isChecked();
                setting.getPushAlarm().fileDone = this.activity.fileDonePushSwitch.isChecked();
                setting.getModuleAlarm().enable = this.activity.moduleEnableSwitch.isChecked();
                setting.getModuleAlarm().doorbell = this.activity.doorbellModuleSwitch.isChecked();
                setting.getModuleAlarm().fileDone = this.activity.fileDoneModuleSwitch.isChecked();
                // The packed bytes are sent with their own length as the payload size.
                byte[] data = Ex_IOCTRLZenreLinExtendSettingResp.parseTriggerSetting(setting);
                this.activity.p2pDev.sendIOCtrl_outer(230, data, data.length);
            }
            // Device info is requested and the dialog is closed even with no device, so an invalid
            // entry is the only case that keeps the dialog open.
            this.activity.requestDeviceInfo();
            this.dialog.dismiss();
        }
    }
}
