package com.velvalia.main;

import android.view.View;

class PlayBackOrientationClickListener implements View.OnClickListener {
    final ActivityPlayBackMP4 activity;

    PlayBackOrientationClickListener(ActivityPlayBackMP4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mSeeking = true;
        // mDeviceReady acts as the landscape flag here. When true, the screen switches to portrait
        // (1); otherwise it switches to landscape (0).
        if (activity.mDeviceReady) {
            activity.setRequestedOrientation(1);
            activity.mDeviceReady = false;
            activity.mControlsVisible = false;
        } else {
            activity.setRequestedOrientation(0);
            activity.mDeviceReady = true;
            activity.mAutoPlay = false;
        }
    }
}
