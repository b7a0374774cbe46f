/*
 * Runnable that, when run, stops audio on the device reached through owner.liveView.
 */
package com.velvalia.main;

class AudioStopRunnable implements Runnable {
    final ScLiveViewHandler owner;

    AudioStopRunnable(ScLiveViewHandler scLiveViewHandler) {
        this.owner = scLiveViewHandler;
    }

    @Override
    public void run() {
        this.owner.liveView.device.stopAudio();
    }
}
