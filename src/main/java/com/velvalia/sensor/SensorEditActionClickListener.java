/*
 * Click handler for the sensor edit screen that sends a bundle holding only action 5 to the
 * fragment's listener.
 */
package com.velvalia.sensor;

import android.os.Bundle;
import android.view.View;

class SensorEditActionClickListener implements View.OnClickListener {

	final SensorEditFragment owner;

	SensorEditActionClickListener(SensorEditFragment fragment) {
		this.owner = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 5);
		owner.listener.onAction(bundle);
	}
}
