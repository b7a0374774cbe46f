/*
 * Runs the step after a LAN search and builds one of two confirmation dialogs in
 * owner.owner.activity.dialogBuilder. If the device is not among the search results and its model
 * is not 3, it shows an upgrade warning. Closing that warning clears searchInProgress through
 * UpgradeDismissListener. Otherwise it shows the search listener's firmwareVersion text, with an
 * OK handler from PlaybackToggleListener.
 */
package com.velvalia.main;

import android.annotation.SuppressLint;

import com.intcomex.xpybell.gcm.R;

import java.util.LinkedList;

/**
 * Builds the dialog shown before a firmware upgrade, on the page reached through
 * owner.owner.activity.
 */
class UpgradeRunnable implements Runnable {
	/**
	 * Reached through two owner links to get to the settings activity and its device.
	 */
	final LanSearchListener owner;
	/**
	 * Search results, passed as they are to the activity's containsDevice check.
	 */
	final LinkedList messages;

	UpgradeRunnable(LanSearchListener owner, LinkedList messages) {
		this.owner = owner;
		this.messages = messages;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// The warning branch needs both conditions. A device found in the results, or a model 3
		// device, goes to the firmware dialog instead.
		if (!this.owner.owner.activity.containsDevice(messages)
				&& this.owner.owner.activity.device.getParam().getModel() != 3) {
			this.owner.owner.activity.dialogBuilder = new CustomDialog(
					this.owner.owner.activity);
			CustomDialog dialog = this.owner.owner.activity.dialogBuilder;

			dialog.setTitle(this.owner.owner.activity.getResources().getString(R.string.Stop));

			dialog.setMessage(this.owner.owner.activity.getText(R.string.upgradeInHomeWarning) + "\n\n"
					+ this.owner.owner.activity.getText(R.string.PressOKToContinue));

			dialog.setLeftButton(this.owner.owner.activity.getResources().getString(R.string.btn_cancel), null);
			// Both buttons have null handlers, so any outcome of this dialog ends in the dismiss
			// listener below.
			dialog.setRightButton(this.owner.owner.activity.getResources().getString(R.string.btn_ok), null);
			dialog.setOnDismissListener(new UpgradeDismissListener(this));
			this.owner.owner.activity.dialogBuilder.show2();
		} else {
			this.owner.owner.activity.dialogBuilder = new CustomDialog(
					this.owner.owner.activity);
			CustomDialog dialog = this.owner.owner.activity.dialogBuilder;
			dialog.setTitle(this.owner.owner.activity.getResources().getString(R.string.tips));
			// The message is the firmware version text kept by the LAN search listener.
			dialog.setMessage(this.owner.firmwareVersion);
			dialog.setLeftButton(this.owner.owner.activity.getResources().getString(R.string.btn_cancel), null);
			dialog.setOnDismissListener(new DialogDismissListener(this));
			// Only the OK button has an action. Cancel just closes the dialog and triggers
			// DialogDismissListener.
			dialog.setRightButton(this.owner.owner.activity.getResources().getString(R.string.btn_ok), new PlaybackToggleListener(this));
			this.owner.owner.activity.dialogBuilder.show2();
		}
	}

}
