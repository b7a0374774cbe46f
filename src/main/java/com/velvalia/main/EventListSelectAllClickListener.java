/*
 * Toggles select-all on the event list. It flips the activity's allSelected flag, copies the new
 * value into every EventItem's checked field, then asks the adapter to redraw.
 */
package com.velvalia.main;

import android.view.View;

/**
 * Inner listener for select all in EventList
 */
class EventListSelectAllClickListener implements View.OnClickListener {
    final ActivityEventList activity;

    EventListSelectAllClickListener(ActivityEventList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.allSelected = !activity.allSelected;

        for (ActivityEventList.EventItem item : activity.eventList) {
            item.checked = activity.allSelected;
        }

        System.out.println("delSelAllOnClickListener, m_bSelAll=" + activity.allSelected);
        // Only the model items were changed above, so the visible checkboxes update only after
        // this notification.
        activity.adapter.notifyDataSetChanged();
    }
}
