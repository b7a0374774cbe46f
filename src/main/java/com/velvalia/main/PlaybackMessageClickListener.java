/*
 * Click listener that posts message 2001 to the playback activity's handler after a 500 ms delay.
 */
package com.velvalia.main;

import android.view.View;

class PlaybackMessageClickListener implements View.OnClickListener {
    final ActivityPlayBackMP4 activity;

    PlaybackMessageClickListener(ActivityPlayBackMP4 activityPlayBackMP4) {
        this.activity = activityPlayBackMP4;
    }

    @Override
    public void onClick(View view) {
        this.activity.handler.sendEmptyMessageDelayed(2001, 500);
    }
}
