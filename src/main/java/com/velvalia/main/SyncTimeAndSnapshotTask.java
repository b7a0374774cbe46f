/*
 * Runnable that syncs the device's date and time, waits 500 ms, then starts taking a single
 * picture from the live stream.
 */
package com.velvalia.main;

import com.lorsatec.sdk.p2p.device.P2PDev;

class SyncTimeAndSnapshotTask implements Runnable {

    final MainMessageHandler owner;
    final P2PDev device;

    SyncTimeAndSnapshotTask(MainMessageHandler root, P2PDev device) {
        this.owner = root;
        this.device = device;
    }

    @Override
    public void run() {
        device.syncDateTime();
        try {
            // The sleep blocks whichever thread runs this task. If it is interrupted, only the
            // stack trace is printed, and the snapshot still starts.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        device.startGetOnePicFromRealStream();
    }
}
