package com.velvalia.main;

import android.content.DialogInterface;

/**
 * Puts recCycleSpinner back to recCycleIndex and reopens it.
 */
class ResetSelectionListener implements DialogInterface.OnClickListener {
	final ActivityScSettingAdvanced advancedSettings;

	ResetSelectionListener(ActivityScSettingAdvanced advancedSettings) {
		this.advancedSettings = advancedSettings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// skipNextSelection is set before setSelection, so it is already true when the spinner reacts
		// to the change.
		this.advancedSettings.skipNextSelection = true;
		this.advancedSettings.recCycleSpinner
				.setSelection(this.advancedSettings.recCycleIndex);
		this.advancedSettings.recCycleSpinner.performClick();
	}
}
