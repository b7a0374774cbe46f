package com.velvalia.main;

import android.view.View;

import device.wifi.AudioEffectHelper;

class WifiSwitchClickListener implements View.OnClickListener {
    final ActivityScSettingAdvanced activity;

    WifiSwitchClickListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The AEC choice follows audioAecSwitch's checked value, read after this click.
        AudioEffectHelper.setAudioEffectEnabled(this.activity, this.activity.audioAecSwitch.isChecked());
    }
}
