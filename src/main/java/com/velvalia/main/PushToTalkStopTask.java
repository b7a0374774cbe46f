/*
 * Runnable that calls stopIntercom(true) on the live view's device, which it reaches through the
 * owning LiveViewTouchListener's activity.
 */
package com.velvalia.main;

class PushToTalkStopTask implements Runnable {
    PushToTalkStopTask(LiveViewTouchListener liveViewTouchListener) {
        this.owner = liveViewTouchListener;
    }

    final LiveViewTouchListener owner;

    @Override // java.lang.Runnable
    public void run() {
        this.owner.activity.p2pDev.stopIntercom(true);
    }
}
