/*
 * Click handler that takes the SD event list out of edit mode.
 */
package com.velvalia.main;

import android.view.View;

class EventFilterClickListener implements View.OnClickListener {
    final ActivityScEventListSD activity;

    EventFilterClickListener(ActivityScEventListSD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The field is cleared first so the activity's state agrees with what setEditMode applies.
        this.activity.editMode = false;
        this.activity.setEditMode(this.activity.editMode);
    }
}
