/*
 * Toggles the intercom from the live view, ignoring clicks that arrive within one second of the
 * last accepted one. Starting and stopping run on new threads, and the talking-volume panel is
 * updated on the caller's thread.
 */
package com.velvalia.main;

import android.os.SystemClock;
import android.view.View;

import com.intcomex.xpybell.gcm.R;

class LiveViewIntercomClickListener implements View.OnClickListener {
    final ActivityScLiveView activity;
    int intervalMillis;
    long lastClickMillis;

    LiveViewIntercomClickListener(ActivityScLiveView activity) {
        this.activity = activity;
        intervalMillis = 1000;
        lastClickMillis = 0;
    }

    @Override
    public void onClick(View view) {
        if (activity.device == null)
            return;

        long now = SystemClock.uptimeMillis();

        // Example: a click accepted at uptime 5000 ms makes a click at 5800 ms fail, since 800 ≤
        // 1000. A click at 6001 ms passes. Rejected clicks leave lastClickMillis unchanged.
        if (now - lastClickMillis <= intervalMillis) {
            TipUtil.showToast(activity, activity.getText(R.string.toast_systembusy).toString());
            return;
        }
        lastClickMillis = now;

        // The flag flips before the threads start, so the runnables and later clicks see the new
        // state.
        activity.intercomActive = !activity.intercomActive;

        if (activity.intercomActive) {
            activity.intercomButton.setSelected(true);

            if (activity.device != null) {
                new Thread(new DelayedIntercomStartRunnable(this)).start();
            }

            // When talkingVolumeOn is true, the first visibility flag is true and the second is
            // false. When it is false, the flags are the other way round.
            activity.setTalkingVolumePanelVisible(activity.talkingVolumeOn, !activity.talkingVolumeOn);
        } else {
            activity.intercomButton.setSelected(false);

            if (activity.device != null) {
                new Thread(new StopIntercomRunnable(this)).start();
            }

            activity.setTalkingVolumePanelVisible(false, false);
        }

        // After the first accepted click, the button's listener is replaced with
        // activity.intercomListener2.
        activity.intercomButton.setOnClickListener(activity.intercomListener2);
    }
}
