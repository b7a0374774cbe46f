package com.velvalia.main;

import android.widget.CompoundButton;

class PinLockCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ActivityPasscodeLock activity;

	PinLockCheckedListener(ActivityPasscodeLock activity) {
		this.activity = activity;
	}

	/**
	 * Stores the "lock when starting" switch, unless no PIN code has been
	 * set yet
	 * */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Without a PIN the switch can still move, but nothing is stored, so the saved setting
		// stays as it was.
		if (activity.pinManager.isPinCodeNull(activity))
			return;
		activity.pinManager.setLockWhenStarting(activity, isChecked);
	}

}
