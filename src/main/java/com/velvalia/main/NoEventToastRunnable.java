package com.velvalia.main;

import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class NoEventToastRunnable implements Runnable {
    final ActivityScCloudEventList eventList;

    NoEventToastRunnable(ActivityScCloudEventList cloudEventList) {
        this.eventList = cloudEventList;
    }

    @Override
    public void run() {
        // Ends a search that found nothing. Touches views, so it must run on the UI thread.
        this.eventList.searchButton.setEnabled(true);
        this.eventList.eventList.removeFooterView(this.eventList.loadingView);
        Toast.makeText(this.eventList, this.eventList.getText(R.string.toast_search_no_event), Toast.LENGTH_SHORT).show();
    }
}
