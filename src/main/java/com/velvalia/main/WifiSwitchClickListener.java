package com.velvalia.main;

import android.view.View;

import common.device.wifi.WifiPowerHelper;

class WifiSwitchClickListener implements View.OnClickListener {
    final ActivityScSettingAdvanced activity;

    WifiSwitchClickListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Wi-Fi state follows audioAecSwitch's checked value, read after this click.
        WifiPowerHelper.setWifiEnabled(this.activity, this.activity.audioAecSwitch.isChecked());
    }
}
