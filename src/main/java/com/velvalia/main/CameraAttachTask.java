/*
 * Runnable that attaches the playback activity's device to its player, passing 0 as the second
 * argument.
 */
package com.velvalia.main;

class CameraAttachTask implements Runnable {
    CameraAttachTask(ActivityPlayBack activityPlayBack) {
        this.playBackActivity = activityPlayBack;
    }

    final ActivityPlayBack playBackActivity;

    @Override // java.lang.Runnable
    public void run() {
        this.playBackActivity.player.attachCamera(this.playBackActivity.device, 0);
    }
}
