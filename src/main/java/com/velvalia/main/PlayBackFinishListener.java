/*
 * Click listener that stops playback before finishing the playback activity, so the player is
 * halted before the screen closes.
 */
package com.velvalia.main;

import android.view.View;

class PlayBackFinishListener implements View.OnClickListener{

    private final ActivityPlayBack playBackActivity;

    PlayBackFinishListener(ActivityPlayBack activityPlayBack) {
        this.playBackActivity = activityPlayBack;
    }

    @Override
    public void onClick(View v) {
        this.playBackActivity.stopPlayback();
        this.playBackActivity.finish();
    }
}
