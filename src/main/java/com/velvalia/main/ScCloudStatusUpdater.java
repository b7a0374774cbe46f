/*
 * Updates the cloud event screen from the drive's binding type. Type 0 shows the search dialog;
 * any other type shows a notice and disables the search and delete buttons.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class ScCloudStatusUpdater implements  Runnable {
	final ActivityScCloudEventList activity;

	ScCloudStatusUpdater(ActivityScCloudEventList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.driveObject.getBindingType() == 0) {
			activity.showSearchDialog();

		} else {
			int detectType;
			int layoutId;

			// A type of -2 picks the no-cloud-storage notice; any other nonzero type, such as -1
			// or 1, picks the no-connection notice.
			if (activity.driveObject.getBindingType() == -2) {
				layoutId = R.id.noCloudStorage;
				detectType = activity.getNoCloudStorageLayout(activity.device);
			} else {
				layoutId = R.id.noConnectionDetected;
				detectType = activity.getNoConnectionLayout(activity.device);
			}
			final View root = activity.findViewById(layoutId);
			activity.replaceLayout(root, detectType);
			root.setVisibility(View.VISIBLE);
			activity.searchButton.setEnabled(false);
			activity.deleteRecFileButton.setEnabled(false);
		}
	}
}
