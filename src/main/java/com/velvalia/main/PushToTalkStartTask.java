/*
 * Runnable that starts the intercom on the live view's device, which it reaches through the owning
 * LiveViewTouchListener's activity.
 */
package com.velvalia.main;

class PushToTalkStartTask implements Runnable {
    PushToTalkStartTask(LiveViewTouchListener liveViewTouchListener) {
        this.owner = liveViewTouchListener;
    }

    final LiveViewTouchListener owner;

    @Override // java.lang.Runnable
    public void run() {
        this.owner.activity.p2pDev.startIntercom();
    }
}
