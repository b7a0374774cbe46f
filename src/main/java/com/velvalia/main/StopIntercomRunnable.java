package com.velvalia.main;

/**
 * When run, calls stopIntercom(true) on the activity's device.
 */
class StopIntercomRunnable implements Runnable {
	final LiveViewIntercomClickListener owner;

	StopIntercomRunnable(LiveViewIntercomClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		this.owner.activity.device.stopIntercom(true);
	}
}
