package com.velvalia.main;

import android.view.View;

class LongClickToggleListener implements View.OnLongClickListener {
    final ActivityLiveView activity;

    LongClickToggleListener(ActivityLiveView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // This static flag is also flipped by DebugToggleClickListener.
        FlagHolder.enabled = !FlagHolder.enabled;
        this.activity.updateSessionInfo();
        // Returning true consumes the long press.
        return true;
    }
}
