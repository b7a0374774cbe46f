/*
 * Handles the "No" button of the delete-events dialog by turning selection mode off on the event
 * list, which it reaches through the confirm listener's owner.
 */
package com.velvalia.main;

import android.view.View;

class EventCancelClickListener implements View.OnClickListener {
    final EventDeleteConfirmClickListener owner;

    EventCancelClickListener(EventDeleteConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.selectMode = false;
        owner.owner.setSelectionMode(owner.owner.selectMode);
    }
}
