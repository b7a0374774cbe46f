/*
 * Stops the event list's timer, then asks the device to stop the current download, passing true.
 */
package com.velvalia.main;

import android.view.View;

/**
 * 停止下载点击监听器
 */
class StopDownloadClickListener implements View.OnClickListener {
    private final ActivityEventList activity;

    StopDownloadClickListener(ActivityEventList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.timer.stopTimer();
        activity.device.manuel_stopDownload(true);
    }
}
