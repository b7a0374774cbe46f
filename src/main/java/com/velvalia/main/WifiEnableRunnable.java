/*
 * Turns Wi-Fi on, waits while the Wi-Fi state stays at 2, then sends message 1001 to the settings
 * screen's handler. It runs on its own thread because it blocks while polling.
 */
package com.velvalia.main;

class WifiEnableRunnable implements Runnable {
	final WifiLongClickListener owner;

	WifiEnableRunnable(WifiLongClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		this.owner.settings.wifiManager.setWifiEnabled(true);
		// wait while Wi-Fi is still enabling
		while (this.owner.settings.wifiManager.getWifiState() == 2) {
			try {
				Thread.currentThread();
				// The state is polled every 100 ms, and an interruption is ignored, so polling
				// simply continues.
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}
		this.owner.settings.messageHandler.sendEmptyMessage(1001);
	}
}
