/*
 * Click handler that forwards every tap to the playback activity's togglePlayback.
 */
package com.velvalia.main;

import android.view.View;

class PlaybackClickListener implements View.OnClickListener {
    final ActivityScPlayBack activity;
    PlaybackClickListener(ActivityScPlayBack activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.togglePlayback();
    }
}
