/*
 * Shows the quick-action menu anchored to whichever view was tapped, creating the menu the first
 * time it is needed.
 */
package com.velvalia.main;

import android.view.View;

class MainViewClickListener implements View.OnClickListener {
	final ActivityMain activity;

	MainViewClickListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.quickActionMenu == null) {
			activity.initQuickActionMenu();
		}
		// Dismissing first means a menu that is already open moves to the newly tapped anchor
		// instead of staying at the old one.
		activity.quickActionMenu.dismiss();
		activity.anchorView = v;
		activity.quickActionMenu.show(v);
	}
}
