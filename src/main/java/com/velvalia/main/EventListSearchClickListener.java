/*
 * Forwards a click on the event list's search control to ActivityEventList.showSearchDialog, after
 * printing a trace line to standard output.
 */
package com.velvalia.main;

import android.view.View;

class EventListSearchClickListener implements View.OnClickListener {
    final ActivityEventList activity;

    EventListSearchClickListener(ActivityEventList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        System.out.println("searchOnClickListene");
        this.activity.showSearchDialog();
    }
}
