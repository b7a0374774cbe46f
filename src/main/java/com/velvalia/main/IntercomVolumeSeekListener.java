/*
 * Applies seek bar moves to intercom volume: the activity turns progress into its intercomAmp
 * level, which is pushed to the device when one is attached.
 */
package com.velvalia.main;

import android.widget.SeekBar;

class IntercomVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ActivityLiveView activity;

	IntercomVolumeSeekListener(ActivityLiveView activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// This also runs for programmatic changes, since fromUser is not checked.
		activity.setIntercomAmpLevel(progress);
		if (activity.p2pDev != null) {
			activity.p2pDev.setIntercomAmp(activity.intercomAmp);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
