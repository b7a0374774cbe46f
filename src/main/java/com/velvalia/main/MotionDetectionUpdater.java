/*
 * Applies saved motion-detection settings to the settings screen and pushes them through its
 * helper. Day and night sensitivity are handled when dayNightMotionDetection is set, and a single
 * level otherwise. It reaches the activity through owner.owner, meaning the
 * SmtpSettingsSaveListener's own owner.
 */
package com.velvalia.main;

import android.content.SharedPreferences;

import com.intcomex.xpybell.gcm.R;

class MotionDetectionUpdater implements Runnable {
    final SmtpSettingsSaveListener owner;
    final SharedPreferences preferences;

    MotionDetectionUpdater(SmtpSettingsSaveListener owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        if (owner.owner.settingsActivity.dayNightMotionDetection) {
            // Stored values are inverted against 100 for the seek bars. A stored 30 shows as 70,
            // and a missing key shows as 100.
            int dayValue = 100 - preferences.getInt("motiondetectionday", 0);
            int nightValue = 100 - preferences.getInt("motiondetectionnight", 0);

            owner.owner.settingsActivity.motionDetectionDaySeekBar.setProgress(dayValue);
            owner.owner.settingsActivity.motionDetectionNightSeekBar.setProgress(nightValue);

            owner.owner.settingsActivity.motionDetectionDayText.setText(owner.owner.settingsActivity.getResources().getString(R.string.motion_detection_day) + ":");
            owner.owner.settingsActivity.motionDetectionNightText.setText(owner.owner.settingsActivity.getResources().getString(R.string.motion_detection_night) + ":");

            // Day and night sensitivity are packed into one value
            owner.owner.settingsActivity.helper.updateMotionDetection(owner.owner.settingsActivity.dayNightMotionDetection, dayValue + nightValue * 1000);
        } else {
            // In single mode, the stored value is used directly as the spinner position and sent
            // unchanged.
            owner.owner.settingsActivity.spinMotionDetection.setSelection(preferences.getInt("motiondetection", 0));
            owner.owner.settingsActivity.helper.updateMotionDetection(owner.owner.settingsActivity.dayNightMotionDetection, preferences.getInt("motiondetection", 0));
        }
    }
}
