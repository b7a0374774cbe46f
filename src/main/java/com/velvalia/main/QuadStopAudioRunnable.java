/*
 * Runnable that calls stopAudio on the device of the quad live-view cell it was built with.
 */
package com.velvalia.main;

class QuadStopAudioRunnable implements Runnable {
    final ActivityLiveViewQuad.LiveViewCell handler;

    QuadStopAudioRunnable(ActivityLiveViewQuad.LiveViewCell handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.device.stopAudio();
    }
}
