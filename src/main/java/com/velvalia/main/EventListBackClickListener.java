/*
 * Makes the back button first leave selection mode when it is active, and perform normal back
 * navigation only when selection mode is already off.
 */
package com.velvalia.main;

import android.view.View;

/**
 * Inner listener for back button in EventList
 */
class EventListBackClickListener implements View.OnClickListener {
    final ActivityEventList activity;

    EventListBackClickListener(ActivityEventList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectMode) {
            activity.selectMode = false;
            activity.setSelectionMode(false);
        } else {
            activity.onBackPressed();
        }
    }
}
