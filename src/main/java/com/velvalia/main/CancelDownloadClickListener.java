/*
 * Dialog button handler that cancels a cloud event file download.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {
	final ActivityScCloudEventList activity;

	CancelDownloadClickListener(ActivityScCloudEventList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stops the refresh timer before the download, so the timer does not fire on a transfer
		// that is being cancelled.
		activity.refreshTimer.stopTimer();
		activity.driveManager.stopDownloadFile();
	}
}
