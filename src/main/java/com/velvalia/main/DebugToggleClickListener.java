/*
 * Counts clicks on the activity and flips the shared FlagHolder flag on every tenth one; for
 * example, clicks 1 to 9 only count, and click 10 toggles the flag and resets the count to zero.
 */
package com.velvalia.main;

import android.view.View;

class DebugToggleClickListener implements View.OnClickListener {
    final ActivityLiveView activity;

    DebugToggleClickListener(ActivityLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.clickCount++;
        if (this.activity.clickCount == 10) {
            this.activity.clickCount = 0;
            FlagHolder.enabled = !FlagHolder.enabled;
        }
    }
}
