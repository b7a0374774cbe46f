package com.velvalia.main;

import android.view.View;

/**
 * Toggles select-all on the SD event list. It flips allSelected, copies the new value to every
 * event's selected flag, and redraws the list through the adapter.
 */
class SdEventSelectAllClickListener implements View.OnClickListener {
    final ActivityScEventListSD eventListActivity;

    SdEventSelectAllClickListener(ActivityScEventListSD activityScEventListSD) {
        eventListActivity = activityScEventListSD;

    }

    public void onClick(View view) {
        // The flag flips instead of being read from the items. So with allSelected false and only
        // some events selected, one click selects every event.
        eventListActivity.allSelected = !eventListActivity.allSelected;
        for (ActivityScEventListSD.EventItem item : eventListActivity.events) {
            item.selected = eventListActivity.allSelected;
        }
        System.out.println((new StringBuilder()).append("delSelAllOnClickListener, m_bSelAll=").append(eventListActivity.allSelected).toString());
        eventListActivity.adapter.notifyDataSetChanged();
    }
}
