package com.velvalia.main;

import android.content.DialogInterface;

/**
 * Inner listener class for the stop download confirmation dialog in EventList
 * Stops the refresh timer, manually stops download, and resets download state
 */
class EventListStopDownloadListener implements DialogInterface.OnClickListener {
    final ActivityScEventListSD activity;

    EventListStopDownloadListener(ActivityScEventListSD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The refresh timer is stopped before the download is stopped manually. downloadState is
        // set to 1 afterwards.
        activity.refreshTimer.stopTimer();
        activity.device.manuel_stopDownload(true);
        activity.downloadState = 1;
    }
}
