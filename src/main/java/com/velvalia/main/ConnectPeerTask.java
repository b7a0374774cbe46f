/*
 * Runnable that calls stopIntercom(false) on the device it was built with. The live-view message
 * handler is held next to it.
 */
package com.velvalia.main;

import com.lorsatec.sdk.p2p.device.P2PDev;

class ConnectPeerTask implements Runnable {
    final LiveViewMessageHandler handler;
    final P2PDev device;

    ConnectPeerTask(LiveViewMessageHandler handler, P2PDev device) {
        this.handler = handler;
        this.device = device;
    }

    @Override
    public void run() {
        this.device.stopIntercom(false);
    }
}
