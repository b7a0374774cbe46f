/*
 * Runnable that starts the intercom on the device, which it reaches through the owning
 * IntercomTouchListener's view.
 */
package com.velvalia.main;

class IntercomStartTask implements Runnable{
    final IntercomTouchListener owner;

    IntercomStartTask(IntercomTouchListener intercomTouchListener) {
        this.owner = intercomTouchListener;
    }

    @Override
    public void run() {
        this.owner.view.device.startIntercom();
    }
}
