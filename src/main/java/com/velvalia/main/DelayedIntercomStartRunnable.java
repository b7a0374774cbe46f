package com.velvalia.main;

/**
 * When run, calls startIntercom on the device of the listener's activity.
 */
class DelayedIntercomStartRunnable implements Runnable {
	final LiveViewIntercomClickListener owner;

	DelayedIntercomStartRunnable(LiveViewIntercomClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		this.owner.activity.device.startIntercom();
	}
}
