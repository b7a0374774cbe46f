/*
 * Runnable that calls startConn(0) on the device it was given when it was built.
 */
package com.velvalia.main;

import com.lorsatec.sdk.p2p.device.P2PDev;

class StartConnRunnable implements Runnable {
	final MainMessageHandler owner;
	final P2PDev device;

	StartConnRunnable(MainMessageHandler handler, P2PDev dev) {
		this.owner = handler;
		this.device = dev;
	}

	@Override
	public void run() {
		this.device.startConn(0);
	}
}
