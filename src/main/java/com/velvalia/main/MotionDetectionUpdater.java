package com.velvalia.main;

import android.content.SharedPreferences;

import com.intcomex.xpybell.gcm.R;

class MotionDetectionUpdater implements Runnable {
    final MotionDetectionPrefsLoader owner;
    final SharedPreferences preferences;

    MotionDetectionUpdater(MotionDetectionPrefsLoader owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        if (owner.parent.activity.dayNightMotionDetection) {
            // Stored sensitivity is inverted: progress = 100 - stored. For example, stored 30
            // gives 70, and a missing key gives 100.
            int dayValue = 100 - preferences.getInt("motiondetectionday", 0);
            int nightValue = 100 - preferences.getInt("motiondetectionnight", 0);

            owner.parent.activity.motionDetectionDaySeekBar.setProgress(dayValue);
            owner.parent.activity.motionDetectionNightSeekBar.setProgress(nightValue);

            owner.parent.activity.motionDetectionDayText.setText(owner.parent.activity.getResources().getString(R.string.motion_detection_day) + ":");
            owner.parent.activity.motionDetectionNightText.setText(owner.parent.activity.getResources().getString(R.string.motion_detection_night) + ":");

            // Day and night sensitivity are packed into one value
            owner.parent.activity.helper.updateMotionDetection(owner.parent.activity.dayNightMotionDetection, dayValue + nightValue * 1000);
        } else {
            // In single mode the stored value is used directly as both the spinner position and
            // the sent value, with no inversion.
            owner.parent.activity.spinMotionDetection.setSelection(preferences.getInt("motiondetection", 0));
            owner.parent.activity.helper.updateMotionDetection(owner.parent.activity.dayNightMotionDetection, preferences.getInt("motiondetection", 0));
        }
    }
}
