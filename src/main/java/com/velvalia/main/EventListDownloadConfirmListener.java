/*
 * Click handler that hands every click straight to the event page's startPlaybackDownload; it
 * keeps no state and checks nothing first.
 */
package com.velvalia.main;

import android.view.View;

class EventListDownloadConfirmListener implements View.OnClickListener {
	final ActivityEventList activity;

	EventListDownloadConfirmListener(ActivityEventList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Refresh starts the playback download again.
		activity.startPlaybackDownload();
	}
}
