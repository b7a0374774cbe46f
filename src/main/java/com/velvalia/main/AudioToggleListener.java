package com.velvalia.main;

import android.view.View;

class AudioToggleListener implements View.OnClickListener {
	final ActivityScLiveView activity;

	AudioToggleListener(ActivityScLiveView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The button's selected state decides the output: selected sets audio output state 1,
		// unselected sets 0.
		activity.speakerButton.setSelected(!activity.speakerButton.isSelected());
		if (activity.speakerButton.isSelected()) {
			activity.phoneReceiverManager.setAudioOutputState(1);
		} else {
			activity.phoneReceiverManager.setAudioOutputState(0);
		}
	}
}
