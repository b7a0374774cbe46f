/*
 * Links the motion-detection seek bars to the device setting.
 */
package com.velvalia.main;

import android.widget.SeekBar;

class DetectLevelSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final ActivitySettingAdvanced settingsActivity;

    DetectLevelSeekBarListener(ActivitySettingAdvanced activitySettingAdvanced) {
        settingsActivity = activitySettingAdvanced;
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Each progress step is mirrored into the day bar.
        settingsActivity.motionDetectionDaySeekBar.setProgress(i);
    }

    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
        // The level is sent only once the drag ends, with both the day and night bars passed to
        // the helper.
        settingsActivity.helper.setDetectModeLevel(
                settingsActivity.motionDetectionDaySeekBar,
                settingsActivity.motionDetectionNightSeekBar
        );
    }
}
