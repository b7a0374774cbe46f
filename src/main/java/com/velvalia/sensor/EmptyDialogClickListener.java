/*
 * Dialog button listener whose onClick does nothing, so the dialog is left to its default
 * behaviour.
 */
package com.velvalia.sensor;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	final FragmentActivitySensorSetup activity;

	EmptyDialogClickListener(FragmentActivitySensorSetup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
