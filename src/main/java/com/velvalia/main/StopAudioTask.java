/*
 * Runnable that stops audio on the p2pDev of the owner's activity.
 */
package com.velvalia.main;

class StopAudioTask implements Runnable {

    final SoundToggleClickListener owner;

    StopAudioTask(SoundToggleClickListener root) {
        this.owner = root;
    }

    @Override
    public void run() {
        owner.activity.p2pDev.stopAudio();
    }
}
