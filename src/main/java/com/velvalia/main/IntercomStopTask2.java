package com.velvalia.main;

/**
 * Background task that stops intercom on the live-view device.
 */
class IntercomStopTask2 implements Runnable {
    IntercomStopTask2(LiveViewTouchListener liveViewTouchListener) {
        this.owner = liveViewTouchListener;
    }

    final LiveViewTouchListener owner;

    @Override // java.lang.Runnable
    public void run() {
        this.owner.activity.p2pDev.stopIntercom(true);
    }
}
