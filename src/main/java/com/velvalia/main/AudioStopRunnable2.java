package com.velvalia.main;

class AudioStopRunnable2 implements Runnable {
    final ActivityLiveViewQuad.LiveViewCell handler;

    AudioStopRunnable2(ActivityLiveViewQuad.LiveViewCell handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Stops audio on this quad cell's device when the runnable executes.
        handler.device.stopAudio();
    }
}
