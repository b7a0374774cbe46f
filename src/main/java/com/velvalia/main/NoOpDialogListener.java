/*
 * Dialog click listener whose onClick has an empty body, for a dialog button that needs a listener
 * but no action of its own.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final ActivityScSettingAdvanced advancedSettings;

	NoOpDialogListener(ActivityScSettingAdvanced advancedSettings) {
		this.advancedSettings = advancedSettings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
