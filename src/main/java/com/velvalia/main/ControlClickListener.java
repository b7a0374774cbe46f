/*
 * Opens the live-view auth dialog for the clicked view's id, but only once the activity holds a
 * device; before that the click does nothing.
 */
package com.velvalia.main;

import android.view.View;

class ControlClickListener implements View.OnClickListener {

    final ActivityScLiveView activity;

    ControlClickListener(ActivityScLiveView activityScLiveView) {
        this.activity = activityScLiveView;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.device != null) {
            this.activity.showAuthDialog(view.getId());
        }
    }
}
