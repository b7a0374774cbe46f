/*
 * Shows a toast about the intercom's current state when the intercom control is clicked, and does
 * nothing while no device is attached.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class IntercomClickListener implements View.OnClickListener {
    final ActivityScLiveView activity;

    IntercomClickListener(ActivityScLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.device == null) return;
        // The toast only reports intercomActive. It does not change the intercom itself.
        if (activity.intercomActive)
            TipUtil.showToast(activity, activity.getText(R.string.toast_intercom_opening).toString());
        else
            TipUtil.showToast(activity, activity.getText(R.string.toast_intercom_closing).toString());
    }
}
