/*
 * Click handler that starts downloadEvent on the SD event list activity. The clicked view is not
 * read.
 */
package com.velvalia.main;

import android.view.View;

class ScEventListClickListener implements View.OnClickListener {
    final ActivityScEventListSD eventList;

    ScEventListClickListener(ActivityScEventListSD eventList) {
        this.eventList = eventList;
    }

    @Override
    public void onClick(View v) {
        eventList.downloadEvent();
    }
}
