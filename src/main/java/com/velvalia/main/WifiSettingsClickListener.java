/*
 * Closes the owner's dialog and opens the system Wi-Fi settings screen for a result.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
	final BaseWifiActivity owner;

	WifiSettingsClickListener(BaseWifiActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.dialog.dismiss();
		// Request code 1001 lets the owner tell this result apart from others in onActivityResult.
		this.owner.startActivityForResult(new Intent(
				"android.settings.WIFI_SETTINGS"), 1001);
	}
}
