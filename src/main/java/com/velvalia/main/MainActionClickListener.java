/*
 * Click handler that asks the main activity to start all device connections.
 */
package com.velvalia.main;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {
	final ActivityMain owner;

	MainActionClickListener(ActivityMain activityMain) {
		this.owner = activityMain;
	}

	@Override
	public void onClick(View v) {
		owner.startAllConnections();
	}
}
