/*
 * Opens the first-use "add camera" guide from the settings page, passing along whether the current
 * device is an Ov serial device, and then closes the settings page.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;

import com.zenrelin.wizard.FirstGuideOnActivity;

class FirstGuideClickListener implements View.OnClickListener {
	final ActivitySetting activity;

	FirstGuideClickListener(ActivitySetting activity) {
		this.activity = activity;
	}

	/**
	 * opens the "Add camera guide" page and closes this one
	 *
	 * */
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		// Read from the activity's current device, so that device must be set before this button
		// is pressed.
		intent.putExtra("isOvSerial", activity.device.isOvSerial());
		intent.setClass(activity, FirstGuideOnActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
