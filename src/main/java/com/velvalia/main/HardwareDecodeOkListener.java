/*
 * Click handler that only opens the video quality dialog of the ActivitySettingAdvanced it was
 * built with.
 */
package com.velvalia.main;

import android.view.View;

class HardwareDecodeOkListener implements View.OnClickListener{
	final ActivitySettingAdvanced settings;

	HardwareDecodeOkListener(ActivitySettingAdvanced settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		settings.showVideoQualityDialog();
	}
}
