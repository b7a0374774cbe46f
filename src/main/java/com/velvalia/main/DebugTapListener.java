/*
 * Counts taps on the playback screen and flips the shared FlagHolder.enabled flag on every tenth
 * tap, resetting the count each time. QuadLongClickListener toggles the same flag.
 */
package com.velvalia.main;

import android.view.View;

class DebugTapListener implements View.OnClickListener {

    final ActivityPlayBack playBackActivity;

    DebugTapListener(ActivityPlayBack activityPlayBack) {
        this.playBackActivity = activityPlayBack;
    }

    @Override
    public void onClick(View v) {
        this.playBackActivity.tapCount++;
        if (this.playBackActivity.tapCount == 10) {
            this.playBackActivity.tapCount = 0;
            FlagHolder.enabled = !FlagHolder.enabled;
        }
    }
}
