/*
 * Keeps the live view's seekArc in step with a SeekBar while it moves. The value is applied as the
 * light level only when the user lifts their finger, so a drag makes one setLightLevel call
 * instead of one per step.
 */
package com.velvalia.main;

import android.util.Log;
import android.widget.SeekBar;

/**
 * Listener for a SeekBar in LiveView; mirrors the progress and applies it when tracking stops
 */
class LiveViewSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityLiveView liveView;

    LiveViewSeekBarListener(ActivityLiveView activity) {
        this.liveView = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d(ActivityLiveView.TAG, "onProgressChanged: ");
        // Changes made from code are mirrored as well as the user's, since fromUser is not
        // checked.
        liveView.seekArc.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d(ActivityLiveView.TAG, "onStartTrackingTouch: ");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(ActivityLiveView.TAG, "onStopTrackingTouch: ");
        liveView.setLightLevel(seekBar.getProgress());
    }
}
