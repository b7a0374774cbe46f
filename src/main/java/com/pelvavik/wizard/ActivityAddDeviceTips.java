/*
 * When OK is pressed, builds a P2PDev from the DID in SetupStore and the default password,
 * registers DeviceConnectHandler as both AV and IO-control listener, starts the connection and
 * shows a wait dialog. The result for request 101 is passed back to the caller after the
 * connection is stopped. onDestroy stops the connection as well.
 */
package com.pelvavik.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.velvalia.main.CustomDialog;

/**
 * Tips for adding a Wi-Fi camera: connects to the scanned device and, once connected, opens the
 * device Wi-Fi page (DeviceConnectHandler).
 */
public class ActivityAddDeviceTips extends Activity {

	public enum TipType {
		WIFI_CAMERA
	}

	P2PDev device;
	IRecvIOCtrlListener ioCtrlListener;
	private DeviceConnectHandler connectHandler;
	private CustomDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_tips);
		findViewById(R.id.btnBack).setOnClickListener(view -> finish());
		findViewById(R.id.btnOK).setOnClickListener(view -> connect());
	}

	private void connect() {
		// Closes any wait dialog left over from an earlier press before a new one is shown.
		closeTips();
		connectHandler = new DeviceConnectHandler(this);
		ioCtrlListener = connectHandler;
		device = new P2PDev();
		device.setDev_id1(SetupStore.getInstance().getDeviceDid());
		// Uses the DID as the camera name.
		device.setCam_name(device.getDev_id1());
		device.setView_pwd(getString(R.string.device_default_security_psw));
		device.assembleUID();
		device.regAVListener(connectHandler);
		device.regRecvIOCtrlListener(ioCtrlListener);
		device.startConn(0);

		waitDialog = new CustomDialog(this).showLoading(true).setMessage(getString(R.string.tips_setting_wizard_connecting_to_device)).show2();
	}

	/**
	 * Can be called repeatedly; it dismisses only a dialog that is showing, then drops the
	 * reference.
	 */
	void closeTips() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores any other request code and leaves the activity open.
		if (requestCode != 101) {
			return;
		}
		if (device != null) {
			device.unregAVListener(connectHandler);
			// Removes the AV listener and stops the connection before the result goes back.
			device.stopConn(true);
		}
		if (data != null && resultCode == RESULT_OK) {
			// Tags only an OK result that has data with add_method 1002. A cancel or null data
			// passes through unchanged.
			data.putExtra("add_method", 1002);
		}
		setResult(resultCode, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		closeTips();
		if (device != null) {
			device.unregAVListener(connectHandler);
			device.stopConn(true);
		}
		super.onDestroy();
	}
}
