/*
 * Dialog button listener with an empty onClick, for buttons that need a listener but no action; an
 * AlertDialog button still closes its dialog after the click.
 */
package com.zenrelin.wizard;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	/** Host */
	final NewSetupCameraActivity setupActivity;

	/** Constructor */
	EmptyClickListener(NewSetupCameraActivity setupActivity) {
		this.setupActivity = setupActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
}
