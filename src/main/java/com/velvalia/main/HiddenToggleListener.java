package com.velvalia.main;

import android.view.View;

class HiddenToggleListener implements View.OnClickListener {
    final ActivityScLiveView activity;

    HiddenToggleListener(ActivityScLiveView activityScLiveView) {
        this.activity = activityScLiveView;
    }

    @Override
    public void onClick(View view) {
        // Every tenth click wraps streamMode to 0 and toggles FlagHolder.enabled. For example, starting
        // from 0, clicks 10 and 20 each flip it.
        this.activity.streamMode = this.activity.streamMode + 1;
        if (this.activity.streamMode == 10) {
            this.activity.streamMode = 0;
            FlagHolder.enabled ^= true;
        }
    }
}
