/*
 * Shows the PTZ popup menu anchored at the clicked view. The menus are built on first use, and the
 * view is recorded on the activity.
 */
package com.velvalia.main;

import android.view.View;

class ScLivePtzMenuClickListener implements View.OnClickListener {
    final ActivityScLiveView activity;

    ScLivePtzMenuClickListener(ActivityScLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.liveViewContainer = v;

        // After initPtzMenus, ptzMenu1 must be set, or show throws.
        if (null == activity.ptzMenu1) {
            activity.initPtzMenus();
        }
        activity.ptzMenu1.show(v);
        activity.ptzMenu1.setAnimationMode(4);
    }
}
