/*
 * Handles the end of Vitamio playback. It sets the activity's replay flag and then posts a
 * PlaybackPlayRunnable to the UI thread.
 */
package com.velvalia.main;

import android.util.Log;

import io.vov.vitamio.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ActivityScPlayBack playback;

    PlaybackCompletionListener(ActivityScPlayBack activityScPlayBack) {
        this.playback = activityScPlayBack;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d("JswPlayback", "Play finish ");
        // The flag is set before the runnable is posted, so the runnable sees replay as true when
        // it runs.
        this.playback.replay = true;
        this.playback.runOnUiThread(new PlaybackPlayRunnable(this));
    }
}
