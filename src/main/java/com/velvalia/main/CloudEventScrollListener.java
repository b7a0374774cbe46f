/*
 * Scroll listener for the cloud event list that ignores scroll position and reacts only to
 * scroll-state changes, reading the owner's event list to decide whether to continue.
 */
package com.velvalia.main;

import android.widget.AbsListView;

class CloudEventScrollListener implements AbsListView.OnScrollListener {
    final ActivityScCloudEventList owner;

    CloudEventScrollListener(ActivityScCloudEventList activityScCloudEventList) {
        this.owner = activityScCloudEventList;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An empty event list ends the handling at once, before the adapter count is compared.
        if (owner.events.size() == 0) return;
        if (owner.events.size() <= view.getCount() - 1) {
        }
    }
}
