/*
 * Click handler that calls the activity's setTalkingVolume with true, the counterpart of
 * LiveViewRecordClickListener.
 */
package com.velvalia.main;

import android.view.View;

class LiveViewRecordToggleClickListener implements View.OnClickListener {
	final ActivityLiveView activity;
	LiveViewRecordToggleClickListener(ActivityLiveView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setTalkingVolume(true);
	}
}
