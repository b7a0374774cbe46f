/*
 * Runnable that winds down one device for the main activity, choosing the step by connection
 * state.
 */
package com.velvalia.main;

import com.lorsatec.sdk.p2p.device.P2PDev;

class DeviceDisconnectTask implements Runnable {
    final ActivityMain activity;
    final P2PDev device;

    DeviceDisconnectTask(ActivityMain activity, P2PDev device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void run() {
        // A connected device only stops its single-picture stream; an unconnected one has its
        // connection attempt stopped.
        if (this.device.isConnected()) {
            this.device.stopGetOnePicFromRealStream();
        } else {
            this.device.stopConn(true);
        }
    }
}
