/*
 * Runnable that starts the setup failure screen from the setup activity, passing the stored error
 * code as the "errorCode" int extra; the setup activity is not finished.
 */
package com.zenrelin.wizard;

import android.content.Intent;

class ShowFailRunnable implements Runnable {
	final NewSetupCameraActivity activity;
	final int errorCode;

	ShowFailRunnable(NewSetupCameraActivity activity, int errorCode) {
		this.activity = activity;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(activity, SetupCameraFailActivity.class);
		intent.putExtra("errorCode", errorCode);
		activity.startActivity(intent);
	}
}
