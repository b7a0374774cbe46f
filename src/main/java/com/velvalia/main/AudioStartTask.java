/*
 * Runnable that starts audio on the device, which it reaches through the owning StopIntercomTask's
 * view.
 */
package com.velvalia.main;

class AudioStartTask implements Runnable {
    final StopIntercomTask owner;

    AudioStartTask(StopIntercomTask stopIntercomTask) {
        this.owner = stopIntercomTask;
    }

    @Override
    public void run() {
        this.owner.owner.view.device.startAudio();
    }
}
