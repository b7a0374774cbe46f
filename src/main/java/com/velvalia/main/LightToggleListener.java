/*
 * Click listener that flips the light state and sends it to the device. The flag changes before
 * the send, so the value sent is the new state.
 */
package com.velvalia.main;

import android.view.View;

class LightToggleListener implements View.OnClickListener {
    final ActivityLiveView activity;

    LightToggleListener(ActivityLiveView activityLiveView) {
        this.activity = activityLiveView;
    }

    @Override
    public void onClick(View view) {
        this.activity.lightOn = !this.activity.lightOn;
        this.activity.p2pDev.sendIOCtrl_LightControl(this.activity.lightOn);
    }
}
