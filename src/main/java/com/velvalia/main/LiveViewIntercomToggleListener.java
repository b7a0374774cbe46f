/*
 * Toggles the live-view intercom. It flips intercomPending and mirrors it on the big intercom
 * button. It starts or stops the device intercom on a new thread, then shows or hides the
 * talking-volume controls to match.
 */
package com.velvalia.main;

import android.view.View;

class LiveViewIntercomToggleListener implements View.OnClickListener {
    final ActivityLiveView activity;

    LiveViewIntercomToggleListener(ActivityLiveView activityLiveView) {
        this.activity = activityLiveView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.intercomPending = !this.activity.intercomPending;
        if (this.activity.intercomPending) {
            this.activity.intercomBigButton.setSelected(true);
            // The device call runs on its own thread, so the UI thread does not wait on it; with
            // no device, only the UI changes.
            if (this.activity.p2pDev != null) {
                new Thread(new IntercomStartRunnable(this)).start();
            }
            this.activity.setTalkingVolumeVisibility(this.activity.talkingVolumeSwitch, !this.activity.talkingVolumeSwitch);
            return;
        }
        this.activity.intercomBigButton.setSelected(false);
        if (this.activity.p2pDev != null) {
            new Thread(new IntercomStopTask(this)).start();
        }
        // Stopping hides the volume controls whatever talkingVolumeSwitch holds, while starting
        // passes that switch and its inverse.
        this.activity.setTalkingVolumeVisibility(false, false);
    }
}
