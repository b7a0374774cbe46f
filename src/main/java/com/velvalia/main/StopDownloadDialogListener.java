/*
 * Dialog button handler that stops the device's manual download, passing true, then hides the
 * playback controls; which button was pressed is not checked.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class StopDownloadDialogListener implements DialogInterface.OnClickListener {
    final ActivityScPlayBack activity;
    StopDownloadDialogListener(ActivityScPlayBack activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.device.manuel_stopDownload(true);
        activity.hideControls();
    }
}
