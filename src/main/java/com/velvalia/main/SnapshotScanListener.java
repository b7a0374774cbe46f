package com.velvalia.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Receives MediaScannerConnection's scan result for a saved snapshot. The callback ignores both
 * the path and the URI.
 */
class SnapshotScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final SnapshotClickListener owner;

    SnapshotScanListener(SnapshotClickListener snapshotClickListener) {
        this.owner = snapshotClickListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
