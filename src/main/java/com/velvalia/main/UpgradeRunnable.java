package com.velvalia.main;

import android.annotation.SuppressLint;

import com.intcomex.xpybell.gcm.R;

import java.util.LinkedList;

/**
 * Builds the dialog shown before a firmware upgrade, on the page reached through
 * owner.owner.owner.
 */
class UpgradeRunnable implements Runnable {
	final LanSearchListener owner;
	final LinkedList messages;

	UpgradeRunnable(LanSearchListener owner, LinkedList messages) {
		this.owner = owner;
		this.messages = messages;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		// Shows the warning only when containsDevice is false and the model is not 3; otherwise
		// shows the firmware text with its own OK handler.
		if (!ActivitySettingAdvanced.containsDevice(this.owner.owner.owner, messages)
				&& this.owner.owner.owner.device.getParam().getModel() != 3) {
			this.owner.owner.owner.dialogBuilder = new CustomDialog(
					this.owner.owner.owner);
			CustomDialog dialog = this.owner.owner.owner.dialogBuilder;

			dialog.setTitle(this.owner.owner.owner.getResources().getString(R.string.Stop));

			dialog.setMessage(this.owner.owner.owner.getText(R.string.upgradeInHomeWarning) + "\n\n"
					+ this.owner.owner.owner.getText(R.string.PressOKToContinue));

			dialog.setLeftButton(this.owner.owner.owner.getResources().getString(R.string.btn_cancel), null);
			// Both buttons only close the warning; its dismiss listener then clears the upgrading
			// flag.
			dialog.setRightButton(this.owner.owner.owner.getResources().getString(R.string.btn_ok), null);
			dialog.setOnDismissListener(new UpgradeDismissListener(this));
			// dialogBuilder now refers to this dialog; any dialog it held before is not dismissed
			// here.
			this.owner.owner.owner.dialogBuilder.show2();
		} else {
			this.owner.owner.owner.dialogBuilder = new CustomDialog(
					this.owner.owner.owner);
			CustomDialog dialog = this.owner.owner.owner.dialogBuilder;
			dialog.setTitle(this.owner.owner.owner.getResources().getString(R.string.tips));
			dialog.setMessage(this.owner.firmwareVersion);
			dialog.setLeftButton(this.owner.owner.owner.getResources().getString(R.string.btn_cancel), null);
			// Both listeners get this runnable to reach the page and the firmware text.
			dialog.setOnDismissListener(new DialogDismissListener(this));
			dialog.setRightButton(this.owner.owner.owner.getResources().getString(R.string.btn_ok), new PlaybackToggleListener(this));
			this.owner.owner.owner.dialogBuilder.show2();
		}
	}

}
