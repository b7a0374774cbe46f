/*
 * Dialog button listener that stops the firmware download through the activity's OTA manager.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class StopDownloadListener implements DialogInterface.OnClickListener {
	final FirmwareDownloadClickListener owner;

	StopDownloadListener(FirmwareDownloadClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.otaManager.stopDownload();
	}
}
