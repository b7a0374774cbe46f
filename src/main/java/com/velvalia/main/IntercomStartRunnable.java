/*
 * Runnable that starts the intercom on the live-view activity's P2P device.
 */
package com.velvalia.main;

class IntercomStartRunnable implements Runnable {
	final LiveViewIntercomToggleListener owner;

	IntercomStartRunnable(LiveViewIntercomToggleListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		this.owner.activity.p2pDev.startIntercom();
	}
}
