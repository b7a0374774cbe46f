/*
 * Switches the MP4 playback screen between portrait and landscape from sensor angles, using the
 * activity's mSeeking, mDeviceReady, mAutoPlay and mControlsVisible flags to decide whether a
 * reading acts.
 */
package com.velvalia.main;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

class PlayBackOrientationListener extends OrientationEventListener {
    final ActivityPlayBackMP4 activity;

    PlayBackOrientationListener(ActivityPlayBackMP4 mp, Context context) {
        super(context);
        this.activity = mp;
    }

    @Override
    public void onOrientationChanged(int orientation) {

		// Readings of 0 to 30 or 330 and above count as upright and 230 to 310 as landscape; the
		// unknown reading -1 and angles such as 45 fall in neither band and change nothing.
		if ((orientation >= 0 && orientation <= 30) || (orientation >= 330)) {
			if (activity.mSeeking) {
				if (activity.mDeviceReady && !activity.mAutoPlay) {
					return;
				} else {
					activity.mControlsVisible = true;
					activity.mSeeking = false;
					activity.mDeviceReady = false;
				}
			} else {
				// When not seeking, mDeviceReady records that landscape was requested, so each
				// band requests its orientation once and repeated readings in the same band do
				// nothing.
				if (activity.mDeviceReady) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					activity.mDeviceReady = false;
					activity.mSeeking = false;
				} else {
					/* Do nothing */
				}
			}
		} else if ((orientation >= 230 && orientation <= 310)) {

			if (activity.mSeeking) {
				if (activity.mDeviceReady || activity.mControlsVisible) {
					activity.mAutoPlay = true;
					activity.mSeeking = false;
					activity.mDeviceReady = true;
				} else {
					return;
				}
			} else {
				if (!activity.mDeviceReady) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					activity.mDeviceReady = true;
					activity.mSeeking = false;
				} else {
					/* Do nothing */
				}
			}
		}
	}
}
