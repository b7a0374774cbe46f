/*
 * Toggles the live view's video stream from a button. Selecting the button stops video,
 * deselecting it starts video again, and the selection is mirrored into the view's sensor audio
 * flag.
 */
package com.velvalia.main;

import android.view.View;

class VideoToggleListener implements View.OnClickListener {
	private boolean stateFlag;
	final ActivityLiveView liveView;

	VideoToggleListener(ActivityLiveView liveView) {
		this.liveView = liveView;
		stateFlag = false;
	}

	@Override
	public void onClick(View v) {
		v.setSelected(!v.isSelected());
		// Copied from the new selected state, so it changes even when p2pDev is null.
		liveView.sensorAudioEnabled = v.isSelected();
		if (v.isSelected()) {
			// With no device, video and videoPaused stay as they were, but the button state and
			// sensorAudioEnabled have already flipped.
			if (liveView.p2pDev != null) {
				liveView.videoPaused = true;
				liveView.p2pDev.stopVideo();
			}
		} else {
			if (liveView.p2pDev != null) {
				liveView.videoPaused = false;
				liveView.p2pDev.startVideo();
			}
		}
	}
}
