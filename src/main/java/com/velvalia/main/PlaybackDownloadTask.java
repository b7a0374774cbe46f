/*
 * Background thread that starts a download for one channel, using the playback activity's device,
 * index, play time, event type and photo number.
 */
package com.velvalia.main;

class PlaybackDownloadTask extends Thread {
    final PlaybackHandler handler;
    final int channel;

    PlaybackDownloadTask(PlaybackHandler handler, int channel) {
        this.handler = handler;
        this.channel = channel;
    }

    @Override
    public void run() {
        // Each device call below runs in order on this thread, not on the caller's thread.
        this.handler.activity.device.clearChannel(10);
        this.handler.activity.device.sendZenreLinDownloadIOCtrl_outer(173, null, 0, this.handler.activity.playTime);
        this.handler.activity.device.startZenreLinDownload(this.handler.activity.deviceIndex,
                this.handler.activity.playTime, this.handler.activity.eventType, this.channel, this.handler.activity.photoNumber);
    }
}
