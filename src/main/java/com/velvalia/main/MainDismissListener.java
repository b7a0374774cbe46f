/*
 * Dismiss callback for the main activity's quick action menu. It takes no action when the menu
 * closes.
 */
package com.velvalia.main;

import popup.QuickActionMenu;

class MainDismissListener implements QuickActionMenu.DismissListener {
	final ActivityMain activity;

	MainDismissListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {

	}
}
