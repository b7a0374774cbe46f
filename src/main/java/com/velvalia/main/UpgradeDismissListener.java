package com.velvalia.main;

import android.content.DialogInterface;

/**
 * Clears the searchInProgress flag on any dismissal of the upgrade dialog, whichever way it was closed.
 */
class UpgradeDismissListener implements DialogInterface.OnDismissListener {
	final UpgradeRunnable owner;

	UpgradeDismissListener(UpgradeRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		owner.owner.owner.searchInProgress = false;
	}
}
