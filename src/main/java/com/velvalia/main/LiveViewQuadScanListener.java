/*
 * Receives the media scanner's completion callback for one quad live-view cell and does nothing
 * with it. The held cell is never read.
 */
package com.velvalia.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

class LiveViewQuadScanListener implements MediaScannerConnection.OnScanCompletedListener {
	final ActivityLiveViewQuad.LiveViewCell liveView;

	LiveViewQuadScanListener(ActivityLiveViewQuad.LiveViewCell liveView) {
		this.liveView = liveView;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {

	}
}
