package com.velvalia.main;

/**
 * Starts audio on the device of the sound-toggle listener's live view when run. liveView.device
 * must be non-null at that time.
 */
class StartAudioRunnable implements Runnable {
    final ScLiveSoundToggleListener owner;

    StartAudioRunnable(ScLiveSoundToggleListener scLiveSoundToggleListener) {
        this.owner = scLiveSoundToggleListener;
    }

    @Override
    public void run() {
        this.owner.liveView.device.startAudio();
    }
}
