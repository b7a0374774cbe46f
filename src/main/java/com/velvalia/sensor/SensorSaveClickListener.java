package com.velvalia.sensor;

import android.os.Bundle;
import android.view.View;

/**
 * Sends action 3 with the typed name, even when it is empty.
 */
class SensorSaveClickListener implements View.OnClickListener {

	final SensorAddFragment owner;

	SensorSaveClickListener(SensorAddFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		String name = owner.nameEdit.getText().toString();
		Bundle bundle = new Bundle();
		bundle.putInt("action", 3);
		bundle.putString("sensorName", name);
		// magnetic, PIR and smoke detector sensors
		if ((owner.sensorType == 16)
				|| (owner.sensorType == 17)
				|| (owner.sensorType == 55)) {
			// Types 16, 17 and 55 (magnetic, PIR, smoke detector) ask for a locate step; all other
			// types do not.
			bundle.putBoolean("locateSensor", true);
		} else {
			bundle.putBoolean("locateSensor", false);
		}
		// tag sensor
		if(owner.sensorType == 25)
		{
			bundle.putBoolean("SMARTVEST_MODE", owner.smartvestCheck.isChecked());
		}
		else
		{
			// Always written, so the receiver can read the key for any type; only type 25 can set
			// it to true.
			bundle.putBoolean("SMARTVEST_MODE", false);
		}
		owner.listener.onAction(bundle);
	}
}
