/*
 * Countdown dialog whose finish callback does nothing; it only keeps the owning listener passed at
 * construction.
 */
package com.velvalia.main;

import android.content.Context;

class ActionlessDialog extends CountdownDialog {
	final FormatSdcardOkListener owner;

	ActionlessDialog(FormatSdcardOkListener owner, Context context, int totalSecs, int messageId) {
		super(context, totalSecs, messageId);
		this.owner = owner;
	}

	@Override
	public void onCountdownFinished() {
	}
}
