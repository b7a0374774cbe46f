/*
 * Sends byte command 220 with the final flag true: 1 when the status LED switch is checked, 0
 * otherwise.
 */
package com.velvalia.main;

import android.view.View;

class SettingCheckbox220ClickListener implements View.OnClickListener {
	final ActivityScSettingAdvanced activity;
	SettingCheckbox220ClickListener(ActivityScSettingAdvanced activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.sendByteCommand(220, activity.statusLedSwitch.isChecked() ? (byte)1 : (byte)0, true);
	}
}
