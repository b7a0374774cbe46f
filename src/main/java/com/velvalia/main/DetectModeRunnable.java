/*
 * Shows or hides the motion-detect layouts on the settings screen from the saved "detectmode"
 * preference, then applies that mode to the mode spinner and the motion-detect handler. The value
 * that counts as motion detection depends on the device. Models 4, 6, 10 and 11 and RVDP devices
 * use mode 2, and all other devices use mode 1.
 */
package com.velvalia.main;

import android.content.SharedPreferences;
import android.view.View;

class DetectModeRunnable implements Runnable {
	final SmtpSettingsSaveListener owner;
	final SharedPreferences preferences;

	DetectModeRunnable(SmtpSettingsSaveListener listener,
			SharedPreferences preferences) {
		this.owner = listener;
		this.preferences = preferences;
	}

	@Override
	public void run() {
		if ((this.owner.owner.settingsActivity.device.getParam().getModel() != 4)
				&& (this.owner.owner.settingsActivity.device.getParam().getModel() != 10)
				&& (this.owner.owner.settingsActivity.device.getParam().getModel() != 6)
				&& (this.owner.owner.settingsActivity.device.getParam().getModel() != 11)
				&& (!this.owner.owner.settingsActivity.device.getParam().isRVDP())) {
			// A missing "detectmode" key reads as 0, which never equals 1 or 2, so both layouts
			// are hidden.
			if (this.preferences.getInt("detectmode", 0) != 1) {
				this.owner.owner.settingsActivity.motionDetectLevelLayout
						.setVisibility(View.GONE);
				this.owner.owner.settingsActivity.motionDetectLayout
						.setVisibility(View.GONE);
			} else {
				// While isRetrieving is true only the level layout is made visible, otherwise only
				// the motion layout; the other layout keeps its current visibility.
				if (this.owner.owner.settingsActivity.isRetrieving)
					this.owner.owner.settingsActivity.motionDetectLevelLayout
							.setVisibility(View.VISIBLE);
				else
					this.owner.owner.settingsActivity.motionDetectLayout
							.setVisibility(View.VISIBLE);
			}
		} else {
			if (this.preferences.getInt("detectmode", 0) != 2) {
				this.owner.owner.settingsActivity.motionDetectLevelLayout
						.setVisibility(View.GONE);
				this.owner.owner.settingsActivity.motionDetectLayout
						.setVisibility(View.GONE);
			} else {
				if (this.owner.owner.settingsActivity.isRetrieving)
					this.owner.owner.settingsActivity.motionDetectLevelLayout
							.setVisibility(View.VISIBLE);
				else
					this.owner.owner.settingsActivity.motionDetectLayout
							.setVisibility(View.VISIBLE);
			}
		}
		// The saved index is checked against the spinner's entry count so that setSelection never
		// receives an index that is out of range. For example, a saved value of 3 with 3 entries
		// skips both the spinner update and the setMotionDetect call.
		if ((this.owner.owner.settingsActivity.device.getParam()
				.isSupportObjectDetectModes())
				&& (this.preferences.getInt("detectmode", 0) < this.owner.owner.settingsActivity.spinDetectMode
						.getAdapter().getCount())) {
			this.owner.owner.settingsActivity.spinDetectMode
					.setSelection(this.preferences.getInt(
							"detectmode", 0));
			this.owner.owner.settingsActivity.motionDetectResp
					.setMotionDetect(this.preferences.getInt("detectmode", 0));
		}
	}
}
