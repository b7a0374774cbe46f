package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.general.PhoneReceiverManager;

/**
 * Switches live-view audio between the speaker and the earpiece, using the speaker button's
 * selected state as the only record of which output is active.
 */
class AudioToggleListener implements View.OnClickListener {
	final ActivityScLiveView activity;

	AudioToggleListener(ActivityScLiveView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The selection is flipped before it is read, so the branch below acts on the new state: a
		// selected button means speaker output.
		activity.speakerButton.setSelected(!activity.speakerButton.isSelected());
		if (activity.speakerButton.isSelected()) {
			activity.phoneReceiverManager.setAudioOutputState(PhoneReceiverManager.OUTPUT_SPEAKER);
		} else {
			activity.phoneReceiverManager.setAudioOutputState(PhoneReceiverManager.OUTPUT_EARPIECE);
		}
	}
}
