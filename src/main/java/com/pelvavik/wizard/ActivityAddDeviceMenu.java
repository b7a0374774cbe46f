package com.pelvavik.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.base.BaseActivity;
import app.ui.base.NavigationException;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.bluetooth.BleDeviceWizardActivity;
import com.velvalia.main.ActivityAddDeviceSupersonic;
import com.velvalia.main.ActivitySetting;

/**
 * The ways to add a device of the "Type" extra. A battery camera kit goes through the add-gateway
 * pages, from the first tip to the check page. A Wi-Fi camera picks a way: the wizard's search for
 * the camera's Wi-Fi (RESULT_OK with add_method 1), QR code and sound, or the BLE doorbell setup;
 * their results go back to the wizard.
 */
public class ActivityAddDeviceMenu extends BaseActivity {

	public enum DeviceType {
		WIFI_CAMERA,
		BATTERY_CAMERA
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getSerializableExtra("Type") == DeviceType.WIFI_CAMERA) {
			View menu = getLayoutInflater().inflate(R.layout.add_device_menu, findViewById(getContainerId()));
			menu.findViewById(R.id.btnWayWifiDirect).setOnClickListener(view -> {
				setResult(RESULT_OK, new Intent().putExtra("add_method", 1));
				finish();
			});
			menu.findViewById(R.id.btnWayQrSound).setOnClickListener(view -> startActivityForResult(new Intent(this, ActivityAddDeviceSupersonic.class), 1));
			menu.findViewById(R.id.btnWayBle).setOnClickListener(view -> startActivityForResult(new Intent(this, BleDeviceWizardActivity.class), 2));
			return;
		}
		if (savedInstanceState != null) {
			return;
		}
		try {
			createNavigator().setFragment(TipOneFragment.newInstance()).commit();
		} catch (NavigationException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == 1) {
			// The doorbell is already set up: add it as an existing camera.
			startActivityForResult(new Intent(this, ActivitySetting.class).putExtra("action", "add_device"), 3);
		} else if (requestCode >= 1 && requestCode <= 3 && (resultCode == Activity.RESULT_OK
				|| (data != null && data.getBooleanExtra("back_to_main", false)))) {
			// An added device, or a way that ends the wizard; any other cancel stays on this menu.
			setResult(resultCode, data);
			finish();
		}
	}
}
