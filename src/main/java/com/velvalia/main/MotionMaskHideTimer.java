/*
 * Countdown timer that acts only at the end, making the motion mask's waiting layout invisible;
 * ticks do nothing.
 */
package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.general.CountDownTimer;

class MotionMaskHideTimer extends CountDownTimer {

	final ActivityMotionMask mask;

	MotionMaskHideTimer(ActivityMotionMask mask, long l, long l1) {
		super(l, l1);
		this.mask = mask;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		mask.waitingLayout.setVisibility(View.INVISIBLE);
	}
}
