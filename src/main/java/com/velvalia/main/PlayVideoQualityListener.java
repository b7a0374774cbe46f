package com.velvalia.main;

import android.view.View;

class PlayVideoQualityListener implements View.OnClickListener{
	final LiveViewAdjustClickListener videoHost;

	PlayVideoQualityListener(LiveViewAdjustClickListener videoHost) {
		this.videoHost = videoHost;
	}

	@Override
	public void onClick(View v) {
		// videoWidth 1920 sends mode 2 and 1280 sends mode 3; any other value sends nothing but
		// still resets lowBandwidthCount.
		if (videoHost.activity.videoWidth == 1920) {
			videoHost.activity.p2pDev.sendIOCtrl_PlayVideo(0, 2, 0);
		} else if (videoHost.activity.videoWidth == 1280) {
			videoHost.activity.p2pDev.sendIOCtrl_PlayVideo(0, 3, 0);
		}
		videoHost.activity.lowBandwidthCount = 0;
	}
}
