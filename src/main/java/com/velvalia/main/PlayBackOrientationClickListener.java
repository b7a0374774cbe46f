package com.velvalia.main;

import android.content.pm.ActivityInfo;
import android.view.View;

class PlayBackOrientationClickListener implements View.OnClickListener {
    final ActivityPlayBackMP4 activity;

    PlayBackOrientationClickListener(ActivityPlayBackMP4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mSeeking = true;
        // mDeviceReady acts as the landscape flag here. When true, the screen switches to portrait;
        // otherwise it switches to landscape.
        if (activity.mDeviceReady) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.mDeviceReady = false;
            activity.mControlsVisible = false;
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.mDeviceReady = true;
            activity.mAutoPlay = false;
        }
    }
}
