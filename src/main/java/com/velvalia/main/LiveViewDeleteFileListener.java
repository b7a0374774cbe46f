package com.velvalia.main;

import android.content.DialogInterface;

/**
 * Inner listener class for the delete temp file dialog in LiveView
 * Deletes the temporary file and resets the flag
 */
class LiveViewDeleteFileListener implements DialogInterface.OnClickListener {
    final ActivityScLiveView activity;

    LiveViewDeleteFileListener(ActivityScLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // if the firmwareFile is not null and exists, delete it
        if (activity.firmwareFile != null && activity.firmwareFile.exists()) {
            activity.firmwareFile.delete();
        }
        // audioMuted is cleared on every click, including when there was no temp file to delete.
        activity.audioMuted = false;
    }
}
