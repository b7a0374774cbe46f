/*
 * Sends byte command 31 with the final flag true: 1 when the PIR enable switch is checked, 0
 * otherwise.
 */
package com.velvalia.main;

import android.view.View;

class SettingCheckbox31ClickListener implements View.OnClickListener {
	final ActivityScSettingAdvanced activity;
	SettingCheckbox31ClickListener(ActivityScSettingAdvanced activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.sendByteCommand(31, activity.pirEnableSwitch.isChecked() ? (byte)1 : (byte)0, true);
	}
}
