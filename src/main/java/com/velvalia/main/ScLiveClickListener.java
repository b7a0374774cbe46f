/*
 * Each click turns the live view's talking volume on by calling setTalkingVolume(true).
 */
package com.velvalia.main;

import android.view.View;

class ScLiveClickListener implements View.OnClickListener {
    final ActivityScLiveView activity;

    ScLiveClickListener(ActivityScLiveView activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.setTalkingVolume(true);
    }
}
