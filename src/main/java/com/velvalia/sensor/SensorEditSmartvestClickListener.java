/*
 * Click handler that sends action 6, with the edit screen's smartvest box state read at click time
 * under "SMARTVEST_MODE", to the fragment's listener.
 */
package com.velvalia.sensor;

import android.os.Bundle;
import android.view.View;

class SensorEditSmartvestClickListener implements View.OnClickListener {

	final SensorEditFragment owner;

	SensorEditSmartvestClickListener(SensorEditFragment fragment) {
		this.owner = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 6);
		bundle.putBoolean("SMARTVEST_MODE", owner.smartvestCheckBox.isChecked());
		owner.listener.onAction(bundle);
	}
}
