/*
 * Click listener that switches the event list into edit mode by setting editMode to true and
 * passing it to setEditMode; repeated clicks keep edit mode on.
 */
package com.velvalia.main;

import android.view.View;

class EventStopTimeToggleListener implements android.view.View.OnClickListener {
    EventStopTimeToggleListener(ActivityScEventListSD activityScEventListSD) {
        this.eventListActivity = activityScEventListSD;
    }

    final ActivityScEventListSD eventListActivity;

    @Override
    public void onClick(View v) {
        this.eventListActivity.editMode = true;
        this.eventListActivity.setEditMode(this.eventListActivity.editMode);
    }
}
