/*
 * Callback for a media scan started by the live-view snapshot handler. Its completion method does
 * nothing with the path or URI.
 */
package com.velvalia.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final LiveViewSnapshotClickListener owner;

    MediaScanCompletedListener(LiveViewSnapshotClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
