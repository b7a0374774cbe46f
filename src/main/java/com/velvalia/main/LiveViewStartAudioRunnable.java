/*
 * Runnable that starts audio on the live view's device, which it reaches through the owning
 * SoundToggleClickListener's activity.
 */
package com.velvalia.main;

class LiveViewStartAudioRunnable implements Runnable {

    final SoundToggleClickListener owner;

    LiveViewStartAudioRunnable(SoundToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.p2pDev.startAudio();
    }
}
