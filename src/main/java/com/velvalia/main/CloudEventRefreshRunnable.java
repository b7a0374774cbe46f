/*
 * Ends a cloud-event load: it drops the loading footer, turns the search button back on and
 * redraws the list.
 */
package com.velvalia.main;

class CloudEventRefreshRunnable implements Runnable {
    final ActivityScCloudEventList eventList;

    CloudEventRefreshRunnable(ActivityScCloudEventList cloudEventList) {
        this.eventList = cloudEventList;
    }

    @Override
    public void run() {
        // These calls touch views, so the runnable must be run on the UI thread. The adapter is
        // notified last so that the list redraws with whatever the activity's event data now
        // holds.
        this.eventList.eventList.removeFooterView(this.eventList.loadingView);
        this.eventList.searchButton.setEnabled(true);
        this.eventList.adapter.notifyDataSetChanged();
    }
}
