/*
 * Button handler on the advanced settings page that opens the activity's system setting dialog.
 */
package com.velvalia.main;

import android.view.View;

class SettingAdvancedClickListener implements View.OnClickListener {
	final ActivityScSettingAdvanced activity;

	SettingAdvancedClickListener(ActivityScSettingAdvanced activity) {
		this.activity = activity;
	}

	/**
	 * event for clicking button of system setting
	 */
	@Override
	public void onClick(View view) {
		activity.showSystemSettingDialog();
	}
}
