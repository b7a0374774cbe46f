/*
 * Opens a view intent for the URI that the provider maps to the chosen action id.
 */
package com.velvalia.main;

import android.content.Intent;
import android.net.Uri;

import popup.QuickActionMenu;

class QuickActionItemListener implements QuickActionMenu.ActionItemClickListener {
	final ActivityMain main;
	final QuickActionProvider uriProvider;

	QuickActionItemListener(ActivityMain main,
			QuickActionProvider uriProvider) {
		this.main = main;
		this.uriProvider = uriProvider;
	}

	@Override
	public void onItemClick(QuickActionMenu source, int pos, int actionId) {
		Uri uri = uriProvider.getItemUri(actionId);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// FLAG_ACTIVITY_NEW_TASK starts the viewer as its own task instead of inside the main
		// activity's task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		main.startActivity(intent);
	}
}
