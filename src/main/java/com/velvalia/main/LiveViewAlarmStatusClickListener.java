package com.velvalia.main;

import android.view.View;

/**
 * Inner listener class for the alarm status indicator click
 * Fetches instant alarm status from the P2P device
 */
class LiveViewAlarmStatusClickListener implements View.OnClickListener {
    final ActivityLiveView liveView;

    LiveViewAlarmStatusClickListener(ActivityLiveView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onClick(View v) {
        // With no connected device the click does nothing.
        if (liveView.p2pDev != null) {
            liveView.p2pDev.sendIOCtrl_fetchInstantAlarmStatus();
        }
    }
}
