package com.velvalia.main;

import android.view.View;

class PlayVideoResetListener implements View.OnClickListener{
	final LiveViewAdjustClickListener videoHost;

	PlayVideoResetListener(LiveViewAdjustClickListener videoHost) {
		this.videoHost = videoHost;
	}

	@Override
	public void onClick(View v) {
		// Only clears lowBandwidthCount to 0; no command is sent to the device.
		videoHost.activity.lowBandwidthCount = 0;
	}
}
