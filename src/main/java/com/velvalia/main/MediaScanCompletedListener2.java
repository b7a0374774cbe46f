package com.velvalia.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan completion callback that ignores the path and URI.
 */
class MediaScanCompletedListener2 implements MediaScannerConnection.OnScanCompletedListener {
    final PlayBackSnapshotListener owner;

    MediaScanCompletedListener2(PlayBackSnapshotListener playBackSnapshotListener) {
        this.owner = playBackSnapshotListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
