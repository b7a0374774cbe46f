/*
 * Toggles playback pause when the button is clicked. It sends a playback command and swaps the
 * button icon, and acts only while ActivityMain.lifecycleState equals 2.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class PlaybackPauseClickListener implements View.OnClickListener {
    final ActivityPlayBack activity;

    PlaybackPauseClickListener(ActivityPlayBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ActivityMain.lifecycleState == 2) {
            activity.playing = !activity.playing;

            // Playing sends playback command 2 and shows the pause icon. Pausing sends 1 and shows
            // the play icon. The device's pause flag is set before each command.
            if (activity.playing) {
                if (activity.device != null) {
                    activity.device.setPlaybackPause(false);
                    activity.device.sendIOCtrl_playback(2);
                    activity.pauseButton.setImageResource(R.drawable.btn_selor_playback_pause);
                }
            } else {
                if (activity.device != null) {
                    activity.device.setPlaybackPause(true);
                    activity.device.sendIOCtrl_playback(1);
                    activity.pauseButton.setImageResource(R.drawable.btn_selor_playback_play);
                }
            }
        }
    }
}
