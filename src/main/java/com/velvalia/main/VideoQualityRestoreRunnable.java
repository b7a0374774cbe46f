/*
 * Restores the saved video quality, limits it to the highest index the current camera allows, then
 * selects it in the spinner and sends it to the device.
 */
package com.velvalia.main;

import android.content.SharedPreferences;

class VideoQualityRestoreRunnable implements Runnable {
	final SmtpSettingsSaveListener owner;
	final SharedPreferences preferences;

	VideoQualityRestoreRunnable(SmtpSettingsSaveListener listener,
			SharedPreferences preferences) {
		this.owner = listener;
		this.preferences = preferences;
	}

	@Override
	public void run() {
		// For example, a saved value of 3 on a model 3 device is lowered to 1. With a sub camera
		// loaded the limit is 3, and for all other devices it is 2.
		int selectedIndex = this.preferences.getInt("videoquality", 0);
		if (this.owner.owner.settingsActivity.isSubCameraLoaded) {
			if (selectedIndex > 3) {
				selectedIndex = 3;
			}
		} else if (this.owner.owner.settingsActivity.device.getParam().getModel() == 3) {
			if (selectedIndex > 1) {
				selectedIndex = 1;
			}
		} else if (selectedIndex > 2) {
			selectedIndex = 2;
		}

		// The spinner is updated before the value is sent, so the screen and the device receive
		// the same index.
		this.owner.owner.settingsActivity.spinVideoQuality
				.setSelection(selectedIndex);
		this.owner.owner.settingsActivity.sendVideoQuality(selectedIndex);
	}
}
