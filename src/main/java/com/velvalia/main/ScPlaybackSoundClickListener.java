/*
 * Toggles playback sound. It swaps the button background to the matching icon and sets the video
 * volume to 0 or full on both channels.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class ScPlaybackSoundClickListener implements View.OnClickListener {
    final ActivityScPlayBack activity;
    ScPlaybackSoundClickListener(ActivityScPlayBack activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Flipped first, so the branches below act on the new state: true becomes false, which
        // mutes.
        activity.soundOn = !activity.soundOn;
        if (!activity.soundOn) {
            activity.soundButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_selor_sound_off));
            activity.videoView.setVolume(0.0f, 0.0f);
        }
        else {
            activity.soundButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_selor_sound_on));
            activity.videoView.setVolume(1.0f, 1.0f);
        }
    }
}
