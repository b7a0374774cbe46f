/*
 * Listener for the night motion-detection seek bar. It echoes each progress value onto the
 * activity's night bar. Only when the user releases the bar does it send the day and night levels
 * together through the activity's helper.
 */
package com.velvalia.main;

import android.widget.SeekBar;

class NightDetectLevelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActivitySettingAdvanced activity;

    NightDetectLevelSeekBarListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.motionDetectionNightSeekBar.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.helper.setDetectModeLevel(activity.motionDetectionDaySeekBar, activity.motionDetectionNightSeekBar);
    }
}
