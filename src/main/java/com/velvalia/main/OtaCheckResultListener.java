/*
 * Reacts to a firmware check result by switching the update button and the tips text to their
 * update-available strings.
 */
package com.velvalia.main;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.ovseries.OTAManager;

class OtaCheckResultListener implements OTAManager.OnCheckListener {
	final ActivityScSettingAdvanced activity;
	OtaCheckResultListener(ActivityScSettingAdvanced activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckResult(int versionCode, String versionName) {
		// Only a versionCode of 1 changes the UI; any other code leaves the button and tips text
		// as they are.
		if (versionCode == 1) {
			activity.firmwareUpdateButton.setText(activity.getString(R.string.sc_update));
			activity.firmwareUpdateTipsText.setText(activity.getString(R.string.tips_firmware_update));
		}
	}
}
