/*
 * Copies the alarm dialog's spinner and switch states into the activity's shared systemSetting,
 * serializes it, and sends it to the device as command 236. It then asks the activity to reload
 * device info and closes the dialog. The reload and dismiss also run when no device is attached,
 * so the dialog never stays open.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.view.View;

import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinExtendSettingResp;

class AlarmSettingSaveListener implements View.OnClickListener {
    final ActivityScSettingAdvanced activity;
    final AlertDialog dialog;

    AlarmSettingSaveListener(ActivityScSettingAdvanced activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.p2pDev != null) {
            // timeFormat stores the spinner's zero-based position, not a label.
            this.activity.systemSetting.timeFormat = this.activity.timeFormatSpinner.getSelectedItemPosition();

            this.activity.systemSetting.alarm.enable = this.activity.pushEnableSwitch.isChecked();
            this.activity.systemSetting.alarm.lowBattery = this.activity.lowBatteryPushSwitch.isChecked();
            this.activity.systemSetting.alarm.sdError = this.activity.sdErrorPushSwitch.isChecked();
            this.activity.systemSetting.alarm.sdLow = this.activity.sdLowPushSwitch.isChecked();

            byte[] settingBytes = Ex_IOCTRLZenreLinExtendSettingResp.parseSystemSetting(this.activity.systemSetting);
            // The length comes from the serialized array, so the whole setting block is sent.
            this.activity.p2pDev.sendIOCtrl_outer(236, settingBytes, settingBytes.length);
        }

        this.activity.requestDeviceInfo();
        this.dialog.dismiss();
    }
}
