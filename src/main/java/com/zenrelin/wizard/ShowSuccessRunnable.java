/*
 * Runnable that puts the setup activity's views into the success state: next shown, success text
 * set, waiting text hidden. Since it changes views, it must run on the UI thread.
 */
package com.zenrelin.wizard;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class ShowSuccessRunnable implements Runnable {
	final NewSetupCameraActivity activity;

	ShowSuccessRunnable(NewSetupCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.nextButton.setVisibility(View.VISIBLE);
		activity.destTextView.setText(R.string.sc_setup_success);
		activity.waitTextView.setVisibility(View.INVISIBLE);
	}
}
