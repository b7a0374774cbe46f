/*
 * Dialog button listener that dismisses the dialog passed to it and does nothing else.
 */
package com.zenrelin.wizard;

import android.content.DialogInterface;

/*
 * Dismiss click listener
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	final NewSetupCameraActivity activity;

	DismissClickListener(NewSetupCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Acts on the argument, so one instance can serve any dialog.
		dialog.dismiss();
	}

}
