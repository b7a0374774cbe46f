package com.velvalia.main;

import android.view.View;

/**
 * Opens the video quality dialog on any click.
 */
class SettingAdvancedClickListener3 implements View.OnClickListener{
	final ActivitySettingAdvanced settings;

	SettingAdvancedClickListener3(ActivitySettingAdvanced settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		settings.showVideoQualityDialog();
	}
}
