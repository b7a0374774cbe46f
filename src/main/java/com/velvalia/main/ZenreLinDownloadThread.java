/*
 * Starts an SD-card file download off the handler's thread. It clears channel 10, sends IO control
 * 173 with the selected event's start time, then starts the transfer for that event on the given
 * channel.
 */
package com.velvalia.main;

class ZenreLinDownloadThread extends Thread {
    final EventListHandler owner;
    final int channel;

    ZenreLinDownloadThread(EventListHandler owner, int channel) {
        this.owner = owner;
        this.channel = channel;
    }

    public void run() {
        owner.activity.device.clearChannel(10);
        owner.activity.device.sendZenreLinDownloadIOCtrl_outer(173, null, 0, owner.activity.selectedEvent.startTime);
        owner.activity.device.startZenreLinDownload(owner.activity.camIndex, owner.activity.selectedEvent.startTime, owner.activity.selectedEvent.type, channel, owner.activity.selectedEvent.fileIndex);
        owner.activity.totalSize = channel;
    }
}
