package com.velvalia.main;

import com.velvalia.ui.SeekArc;

class LiveViewSeekArcListener implements SeekArc.OnSeekArcChangeListener {
    final ActivityLiveView liveView;

    LiveViewSeekArcListener(ActivityLiveView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {
    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        // As with the vertical seek bar, the level is sent once, on release.
        liveView.setLightLevel(seekArc.getProgress());
    }
}
