/*
 * Click handler that puts the event list activity into selection mode by setting selectMode to
 * true and passing that value to setSelectionMode.
 */
package com.velvalia.main;

import android.view.View;

class EventListRefreshClickListener implements View.OnClickListener {
    final ActivityEventList activity;

    EventListRefreshClickListener(ActivityEventList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectMode = true;
        activity.setSelectionMode(activity.selectMode);
    }
}
