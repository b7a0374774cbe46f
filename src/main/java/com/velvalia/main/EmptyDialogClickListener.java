/*
 * Dialog button listener whose click does nothing; it only holds the advanced settings activity
 * reference.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final ActivityScSettingAdvanced activity;

	EmptyDialogClickListener(ActivityScSettingAdvanced activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
