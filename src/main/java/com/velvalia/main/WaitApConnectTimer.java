/*
 * Counts down while a device waits for an access-point connection, showing the remaining count on
 * the device list at each tick. If the wait flag is cleared early, the timer cancels itself and
 * refreshes the list. When time runs out, it clears the flag, starts a connection and refreshes
 * the list.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

import com.lorsatec.sdk.p2p.device.P2PDev;

class WaitApConnectTimer extends CountDownTimer {
	final MainMessageHandler owner;
	final P2PDev device;
	final int duration;
	int remainingTicks;

	WaitApConnectTimer(MainMessageHandler owner,
			long millisInFuture, long countDownInterval,
			int duration, P2PDev device) {
		super(millisInFuture, countDownInterval);
		// The count shown starts two below duration; for example, a duration of 30 shows 28 at the
		// first tick, then 27, and so on.
		remainingTicks = duration - 2;
		this.owner = owner;
		this.duration = duration;
		this.device = device;
	}

	@Override
	public void onFinish() {
		// The wait flag is cleared before startConn(0) is called.
		this.device.setWaitApConnected(false);
		this.device.startConn(0);
		this.owner.activity.refreshDeviceList();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (this.device.getWaitApConnected() == true) {
			this.owner.activity.updateDeviceStatus(this.device, 5008,
					remainingTicks);
		} else {
			// CountDownTimer.cancel stops any further ticks, and onFinish is not called, so no
			// connection is started on this path.
			cancel();
			this.owner.activity.refreshDeviceList();
		}
		--remainingTicks;
	}
}
