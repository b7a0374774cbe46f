/*
 * Completion callback for a MediaScannerConnection scan that holds the snapshot listener that
 * created it; when the scan ends, it changes no state.
 */
package com.velvalia.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan completion callback that ignores the path and URI.
 */
class PlayBackSnapshotScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final PlayBackSnapshotListener owner;

    PlayBackSnapshotScanListener(PlayBackSnapshotListener playBackSnapshotListener) {
        this.owner = playBackSnapshotListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
