package com.velvalia.main;

import android.view.View;

class EventListRefreshClickListener2 implements View.OnClickListener {
	final ActivityEventList activity;

	EventListRefreshClickListener2(ActivityEventList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Refresh starts the playback download again.
		activity.startPlaybackDownload();
	}
}
