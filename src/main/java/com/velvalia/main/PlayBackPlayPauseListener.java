/*
 * Toggles MP4 playback on click. A playing player is paused with mFullScreen set true; a stopped
 * one is resumed with mFullScreen set false.
 */
package com.velvalia.main;

import android.view.View;

class PlayBackPlayPauseListener implements View.OnClickListener {
	final ActivityPlayBackMP4 playBack;

	PlayBackPlayPauseListener(ActivityPlayBackMP4 playBack) {
		this.playBack = playBack;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens unless both a device and a media player exist.
		if ((playBack.device != null && playBack.mediaPlayer != null)) {
			if (playBack.mediaPlayer.isPlaying()) {
				playBack.mFullScreen = true;
				playBack.pausePlayer();
			} else {
				playBack.mFullScreen = false;
				playBack.resumePlayer();
			}
		}
	}
}
