package com.velvalia.sensor;

import android.os.Bundle;
import android.view.View;

import com.lorsatec.sdk.p2p.device.sensor.SupportedSensorManager;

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
		if ((owner.sensorType == SupportedSensorManager.MAGNETIC)
				|| (owner.sensorType == SupportedSensorManager.PIR)
				|| (owner.sensorType == SupportedSensorManager.SMOKE_DETECTOR)) {
			// Magnetic, PIR and smoke detector sensors ask for a locate step; all other types do not.
			bundle.putBoolean("locateSensor", true);
		} else {
			bundle.putBoolean("locateSensor", false);
		}
		if(owner.sensorType == SupportedSensorManager.TAG)
		{
			bundle.putBoolean("SMARTVEST_MODE", owner.smartvestCheck.isChecked());
		}
		else
		{
			// Always written, so the receiver can read the key for any type; only TAG can set
			// it to true.
			bundle.putBoolean("SMARTVEST_MODE", false);
		}
		owner.listener.onAction(bundle);
	}
}
