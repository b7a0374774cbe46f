/*
 * Tracks PIR sensitivity from a seek bar. Every progress change, whether from the user or from
 * code, is stored in settingValue. Only releasing the thumb sends the stored value for the
 * sub-channel through the helper, so one drag results in one update.
 */
package com.velvalia.main;

import android.util.Log;
import android.widget.SeekBar;

/**
 * PIR传感器灵敏度调节监听器
 */
class PirSensitivityListener implements SeekBar.OnSeekBarChangeListener {
    private final ActivitySettingAdvanced_SubCamera activity;

    PirSensitivityListener(ActivitySettingAdvanced_SubCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d(activity.logTag, "sbarPirSensitivity onProgressChanged: progress = " + progress);
        activity.settingValue = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(activity.logTag, "sbarPirSensitivity onStopTrackingTouch: ");
        activity.helper.updatePirSensitivy(activity.subChannel, activity.settingValue);
    }
}
