/*
 * Calls stopConn(true) on the P2P device given at construction each time it runs, so the device
 * must not be null.
 */
package com.velvalia.main;

import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Runnable that stops a P2P connection.
 */
class StopConnectionRunnable implements Runnable {

    final MainMessageHandler owner;
    final P2PDev device;

    StopConnectionRunnable(MainMessageHandler handler, P2PDev dev) {
        this.owner = handler;
        this.device = dev;
    }

    @Override
    public void run() {
        this.device.stopConn(true);
    }
}
