/*
 * When run, asks the given P2PDev to start grabbing one picture from its live stream, so the
 * capture can be handed to a thread or handler.
 */
package com.velvalia.main;

import com.lorsatec.sdk.p2p.device.P2PDev;

class PicCaptureRunnable implements Runnable {
    final MainMessageHandler owner;
    final P2PDev device;

    PicCaptureRunnable(MainMessageHandler mainMessageHandler, P2PDev p2PDev) {
        this.owner = mainMessageHandler;
        this.device = p2PDev;
    }

    public void run() {
        device.startGetOnePicFromRealStream();
    }
}
