/*
 * Stops the playback device's audio/video and unregisters the activity as its IO-control listener.
 * Any exception is logged and swallowed, so the caller carries on.
 */
package com.velvalia.main;

import android.util.Log;

class StopAvRunnable implements Runnable {
    final ActivityPlayBackMP4 activity;

    StopAvRunnable(ActivityPlayBackMP4 activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            activity.device.stopAV();
            activity.device.unregRecvIOCtrlListener(activity);
        } catch (Exception e) {
            Log.e("LiveView", "Fail to stop AV while Back To Device List");
        }
    }
}
