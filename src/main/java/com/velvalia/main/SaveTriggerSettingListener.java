/*
 * Checks and sends the trigger settings from the advanced settings dialog. The delay-capture value
 * must be at most 30 and the reset time at most 120, or a toast names the failing field. When both
 * pass, the switches and numbers go into a TriggerSetting, which is serialized and sent as command
 * 232 if a device exists. The activity then requests device info again and the dialog closes, even
 * without a device.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinExtendSettingResp;

class SaveTriggerSettingListener implements View.OnClickListener {
    final ActivityScSettingAdvanced activity;
    final AlertDialog dialog;

    SaveTriggerSettingListener(ActivityScSettingAdvanced activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Non-numeric text maps to Integer.MAX_VALUE and fails here; e.g. "45" fails, "30" passes,
        // and negative numbers also pass.
        if (parseOrOutOfRange(activity.delayCaptureEdit.getText().toString()) > 30) {
            TipUtil.showToast(activity, activity.getText(R.string.tips_delay_capture_time_not_in_range).toString());
        } else if (parseOrOutOfRange(activity.resetTimeEdit.getText().toString()) > 120) {
            TipUtil.showToast(activity, activity.getText(R.string.tips_reset_time_not_in_range).toString());
        } else {
            if (activity.p2pDev != null) {
                final Ex_IOCTRLZenreLinExtendSettingResp.TriggerSetting setting = new Ex_IOCTRLZenreLinExtendSettingResp.TriggerSetting();

                setting.enable = activity.enableSwitch.isChecked();
                setting.enableCapture = activity.captureEnableSwitch.isChecked();
                // These parses cannot throw here, because both texts already parsed as integers in
                // the checks above.
                setting.delayCaptureTime = Integer.parseInt(activity.delayCaptureEdit.getText().toString());
                setting.resetTime = Integer.parseInt(activity.resetTimeEdit.getText().toString());
                setting.lcd = activity.lcdEnableSwitch.isChecked();
                // The push and module alarms each carry their own enable and fileDone flags, each
                // taken from a separate switch.
                setting.getPushAlarm().enable = activity.pushEnableSwitch.isChecked();
                setting.getPushAlarm().fileDone = activity.fileDonePushSwitch.isChecked();
                setting.getModuleAlarm().enable = activity.moduleEnableSwitch.isChecked();
                setting.getModuleAlarm().fileDone = activity.fileDoneModuleSwitch.isChecked();

                byte[] payload = Ex_IOCTRLZenreLinExtendSettingResp.parseTriggerSetting(setting);
                activity.p2pDev.sendIOCtrl_outer(232, payload, payload.length);
            }
            activity.requestDeviceInfo();
            dialog.dismiss();
        }
    }

    // Text that is not a number is treated as out of range so the range toast is shown.
    private static int parseOrOutOfRange(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Integer.MAX_VALUE exceeds both limits, 30 and 120, so any text that does not parse
            // is rejected with the matching toast.
            return Integer.MAX_VALUE;
        }
    }
}
