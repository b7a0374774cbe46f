/*
 * Stops the live view device's audio; the sound toggle runs it on a new thread.
 */
package com.velvalia.main;

class AudioStopRunner implements Runnable {
	final ScLiveSoundToggleListener owner;

	AudioStopRunner(ScLiveSoundToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.liveView.device.stopAudio();
	}
}
