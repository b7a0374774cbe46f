/*
 * Click listener that steps the live view to the next camera channel and wraps back to the first
 * after the last one. It then refreshes the switch icon, sends the new index with the current
 * sound setting, asks for that camera's battery info and shows the connecting dialog.
 */
package com.velvalia.main;

import android.util.Log;
import android.view.View;

class CameraSwitchClickListener implements View.OnClickListener {
    final ActivityLiveView activity;

    CameraSwitchClickListener(ActivityLiveView activityLiveView) {
        this.activity = activityLiveView;
    }

    @Override
    public void onClick(View view) {
        // Without a connected device the click does nothing, so currentIndex cannot move past a
        // channel list it cannot read.
        if (this.activity.p2pDev != null) {
            this.activity.currentIndex = this.activity.currentIndex + 1;
            // Wraparound example: with 3 channels, index 2 becomes 3, which equals the length, so
            // it resets to 0.
            if (this.activity.currentIndex == this.activity.p2pDev.mParam.getCameraChannelList().length) {
                this.activity.currentIndex = 0;
            }
            this.activity.setVideoSwitchIcon(this.activity.currentIndex);
            this.activity.p2pDev.sendIOCtrl_chgCamIndex(this.activity.currentIndex, this.activity.soundOn);
            this.activity.liveViewHelper.getRemoteCameraBatteryInfo(this.activity.currentIndex);
            this.activity.showConnectingDialog(this.activity.currentIndex);
            Log.d(ActivityLiveView.TAG, "btnCameraSwitchOnClickListener onClick: camIndex = " + this.activity.currentIndex + " bSoundOn = " + this.activity.soundOn);
        }
    }
}
