/*
 * Reacts to the user flipping the Wi-Fi controller switch: turning it off asks for confirmation in
 * a dialog, and turning it on is applied straight away.
 */
package com.velvalia.main;

import android.widget.CompoundButton;

import com.intcomex.xpybell.gcm.R;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ActivitySettingAdvanced activity;

    WifiSwitchListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes the switch does not report as user-triggered, such as ones made from code, are
        // ignored.
        if (this.activity.wifiControllerSwitch.isUserTriggered()) {
            if (!isChecked) {// turn off
                // A new dialog is built for each turn-off and kept on the activity; its cancel and
                // OK listeners both receive this listener.
                this.activity.dialogBuilder = new CustomDialog(this.activity);
                this.activity.dialogBuilder.setTitle(this.activity.getResources().getString(R.string.warning));
                this.activity.dialogBuilder.setMessage(this.activity.getResources().getString(R.string.turn_off_wifi));
                this.activity.dialogBuilder.setLeftButton(this.activity.getResources().getString(R.string.btn_cancel),
                        new EnableCheckClickListener(this));
                this.activity.dialogBuilder.setRightButton(this.activity.getResources().getString(R.string.btn_ok),
                        new ConfirmDialogClickListener(this));
                this.activity.dialogBuilder.show2();
            } else if (!this.activity.isHubCameraMode) {
                this.activity.wifiExternSetting.changeWifiStatus(isChecked);
            }

        }
    }
}
