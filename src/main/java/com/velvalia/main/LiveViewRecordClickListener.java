/*
 * Click handler that calls the activity's setTalkingVolume with false.
 */
package com.velvalia.main;

import android.view.View;

class LiveViewRecordClickListener implements View.OnClickListener {
	final ActivityLiveView activity;
	LiveViewRecordClickListener(ActivityLiveView activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setTalkingVolume(false);
	}
}
