/*
 * UI step after a Wi-Fi scan: closes the setup activity's loading dialog if one exists, then opens
 * the network list.
 */
package com.zenrelin.wizard;

class DismissProgressRunnable implements Runnable {

	final WifiScanRunnable task;

	DismissProgressRunnable(WifiScanRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.loadingDialog != null) {
			task.activity.loadingDialog.dismiss();
			// Nulling the field after dismissing means a later run skips the dismiss.
			task.activity.loadingDialog = null;
		}
		task.activity.showNetworkListDialog();
	}

}
