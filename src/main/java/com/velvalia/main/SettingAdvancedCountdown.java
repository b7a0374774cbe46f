/*
 * Countdown that finishes the advanced settings activity when time runs out. Ticks are ignored, so
 * only the total duration matters.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class SettingAdvancedCountdown extends CountDownTimer {
	final ActivitySettingAdvanced settings;

	SettingAdvancedCountdown(ActivitySettingAdvanced settings, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.settings = settings;
	}

	@Override
	public void onFinish() {
		settings.finish();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
