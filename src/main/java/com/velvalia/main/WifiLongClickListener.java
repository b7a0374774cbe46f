/*
 * Handles a long press on the Wi-Fi entry. With Wi-Fi on, it scans for soft access points and
 * lists them in a dialog, with Again to rescan and Back to close. With Wi-Fi off, it shows a
 * progress dialog and turns Wi-Fi on from a background thread.
 */
package com.velvalia.main;

import android.app.ProgressDialog;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;

import com.intcomex.xpybell.gcm.R;

class WifiLongClickListener implements View.OnLongClickListener {
	final ActivitySetting settings;

	WifiLongClickListener(ActivitySetting settings) {
		this.settings = settings;
	}

	@Override
	public boolean onLongClick(View v) {
		// The WifiManager is stored on the activity so that the dialog listeners and
		// WifiEnableRunnable share it.
		this.settings.wifiManager = (WifiManager) this.settings
				.getApplicationContext().getSystemService("wifi");

		if (this.settings.wifiManager.isWifiEnabled()) {
			View layout = View
					.inflate(this.settings, R.layout.search_dev, null);
			this.settings.dialog = new CustomDialog(this.settings);
			this.settings.dialog.setTitle("Search Wi-Fi AP");
			this.settings.dialog.setCustomContent(layout);

			ListView lv = (ListView) layout
					.findViewById(R.id.lstSearchResult);

			// The scan results are stored on the activity before the adapter is created.
			this.settings.scanResults = this.settings.settingHelper
					.scanSoftAP(this.settings.wifiManager);

			ActivitySetting.ScanResultAdapter deviceAdapter = this.settings.new ScanResultAdapter(
					this.settings.dialog.getLayoutInflater());

			lv.setAdapter(deviceAdapter);

			lv.setOnItemClickListener(new WifiConnectListener(this));
			this.settings.dialog.setLeftButton(this.settings.getResources()
					.getString(R.string.btn_again), new ScanSoftApClickListener(
					this, deviceAdapter), false);

			this.settings.dialog.setRightButton(this.settings.getResources()
					.getString(R.string.btn_back),
					new CloseDialogClickListener(this));

			this.settings.dialog.show2();
		} else {
			this.settings.loadingDialog = ProgressDialog.show(this.settings,
					"Turn-on WiFi device",
					"Wait turn-on WiFi device, please try again later.");

			// The enabling runs on a new thread because WifiEnableRunnable sleeps in a loop, and
			// that would block the UI thread.
			new Thread(new WifiEnableRunnable(WifiLongClickListener.this))
					.start();
		}

		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}
}
