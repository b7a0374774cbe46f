/*
 * Tears down playback once. It cancels the dismiss and idle timers and detaches the camera from
 * the player. If a device is present, it also unregisters the activity's listeners, stops audio
 * and video and the stat timer, and clears the device's live-view flag.
 */
package com.velvalia.main;

import android.util.Log;

class StopPlaybackRunnable implements Runnable {
	final ActivityPlayBack playBack;

	StopPlaybackRunnable(ActivityPlayBack activity) {
		this.playBack = activity;
	}

	@Override
	public void run() {
		// The stopped flag makes repeated runs return at once, so the teardown happens only once.
		if (this.playBack.stopped) {
			return;
		}

		this.playBack.stopped = true;
		if (this.playBack.dismissTimer != null) {
			this.playBack.dismissTimer.cancel();
		}

		if (this.playBack.idleTimer != null) {
			this.playBack.idleTimer.cancel();
		}

		if (this.playBack.player != null) {
			this.playBack.player.deattachCamera();
		}
		// With no device, only the timers and the player are released.
		if (this.playBack.device == null) {
			return;
		}
		if (this.playBack.device != null) {
			this.playBack.device.unregRecvIOCtrlListener(this.playBack);
			this.playBack.device.unregAVListener(this.playBack);
			// If stopAV throws, the exception is logged and stopTimer is skipped, but
			// setEnterLiveView still runs below.
			try {
				this.playBack.device.stopAV();
				this.playBack.statTimer.stopTimer();
			} catch (Exception e) {
				Log.e("LiveView", "Fail to stop AV while Back To Device List");
			}
		}
		if (this.playBack.device != null) {
			this.playBack.device.setEnterLiveView(false);
		}
	}
}
