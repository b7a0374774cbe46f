/*
 * Saves the checkbox state as higher_quality in a private preferences file named after the
 * device's getDev_id1 value. Each device therefore keeps its own setting.
 */
package com.velvalia.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SettingAdvancedQualityListener implements CompoundButton.OnCheckedChangeListener{
	final ActivitySettingAdvanced settings;

	SettingAdvancedQualityListener(ActivitySettingAdvanced settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		SharedPreferences lsrPref = settings.getSharedPreferences(
				settings.device.getDev_id1(), Context.MODE_PRIVATE);
		SharedPreferences.Editor lsrPrefEditor = lsrPref.edit();

		lsrPrefEditor.putBoolean("higher_quality", isChecked);

		// commit writes the change before the method returns.
		lsrPrefEditor.commit();

	}
}
