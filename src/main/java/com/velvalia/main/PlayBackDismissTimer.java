/*
 * Closes the playback activity's dialog when the countdown ends; ticks do nothing.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class PlayBackDismissTimer extends CountDownTimer {
	final ActivityPlayBack playBack;

	PlayBackDismissTimer(ActivityPlayBack activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.playBack = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
	
	@Override
	public void onFinish() {
		// Checks for null and for isShowing first, so a timer that fires after the dialog is
		// cleared or already closed does nothing.
		if ((this.playBack.dialog != null) && (this.playBack.dialog.isShowing())) {
			this.playBack.dialog.dismiss();
		}
	}
}
