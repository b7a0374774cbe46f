/*
 * Click listener that leaves the live view. It first stops the phone receiver when the device
 * supports two-way intercom, then takes the advanced PTZ back path or returns to the main screen.
 */
package com.velvalia.main;

import android.view.View;

class LiveViewFeatureClickListener implements View.OnClickListener {
    final ActivityLiveView activity;

    LiveViewFeatureClickListener(ActivityLiveView activityLiveView) {
        this.activity = activityLiveView;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.p2pDev.getParam().isSupportBiDirectionalIntercom()) {
            this.activity.phoneReceiverManager.stop();
        }

        if (this.activity.p2pDev.getParam().isSupportPTZ_Advanced()) {
            this.activity.handleBackPress();
        } else {
            this.activity.backToMain();
        }
    }
}
