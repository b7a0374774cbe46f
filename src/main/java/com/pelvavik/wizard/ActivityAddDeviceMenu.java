package com.pelvavik.wizard;

import android.os.Bundle;

import app.ui.base.BaseActivity;
import app.ui.base.NavigationException;

/** Hosts the add-gateway pages, from the first tip to the check page. */
public class ActivityAddDeviceMenu extends BaseActivity {

	public enum DeviceType {
		WIFI_CAMERA,
		BATTERY_CAMERA
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		try {
			createNavigator().setFragment(TipOneFragment.newInstance()).commit();
		} catch (NavigationException e) {
			e.printStackTrace();
		}
	}
}
