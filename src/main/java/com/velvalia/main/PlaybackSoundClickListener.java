/*
 * Toggles playback sound when the button is clicked. It does nothing without a device and keeps
 * the device's sound flag, the audio stream and the button icon in step.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class PlaybackSoundClickListener implements View.OnClickListener {
    final ActivityPlayBack activity;

    PlaybackSoundClickListener(ActivityPlayBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.device == null) return;
        activity.soundOn = !activity.soundOn;

        // The sound flag is set before audio starts or stops, so the device already has the new
        // state when startAudio or stopAudio runs.
        if (activity.device != null) activity.device.setSound(activity.soundOn);

        if (activity.soundOn) {
            activity.soundButton.setImageResource(R.drawable.btn_selor_sound_on);
            if (activity.device != null) activity.device.startAudio();
        } else {
            activity.soundButton.setImageResource(R.drawable.btn_selor_sound_off);
            if (activity.device != null) activity.device.stopAudio();
        }
    }
}
