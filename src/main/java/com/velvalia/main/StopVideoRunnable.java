/*
 * Runnable that stops the video on the live view's device, used by LiveViewToggleListener.
 */
package com.velvalia.main;

class StopVideoRunnable implements Runnable {
    final LiveViewToggleListener owner;

    StopVideoRunnable(LiveViewToggleListener toggle) {
        this.owner = toggle;
    }

    @Override
    public void run() {
        this.owner.owner.device.stopVideo();
    }
}
