package com.velvalia.main;

import android.view.View;

class PlayBackAudioToggleListener implements View.OnClickListener {
	final ActivityPlayBackMP4 playBack;

	PlayBackAudioToggleListener(ActivityPlayBackMP4 playBack) {
		this.playBack = playBack;
	}

	@Override
	public void onClick(View v) {
		// With no device the flag is left alone, so mSoundOn stays in step with what updateSoundState
		// was last given.
		if (playBack.device == null) {
			return;
		}
		playBack.mSoundOn = !playBack.mSoundOn;
		playBack.updateSoundState(playBack.mSoundOn);
	}
}
