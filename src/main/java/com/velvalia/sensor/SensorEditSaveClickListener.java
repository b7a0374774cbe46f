/*
 * Save handler for the sensor edit screen. It copies the typed name into the shared current
 * sensor, sets its misc byte from checkSensorExist when the power switch box or the siren box is
 * ticked, and sends action 7 with the smartvest box state.
 */
package com.velvalia.sensor;

import android.os.Bundle;
import android.view.View;

class SensorEditSaveClickListener implements View.OnClickListener {

	final SensorEditFragment owner;

	SensorEditSaveClickListener(SensorEditFragment fragment) {
		this.owner = fragment;
	}
	
	@Override
	public void onClick(View v) {
		FragmentActivitySensorSetup.currentSensor.mSensorName = owner.nameEdit.getText().toString();
		// With neither box ticked, mMisc keeps its previous value.
		if (owner.powerSwitchCheckBox.isChecked()) {
			FragmentActivitySensorSetup.currentSensor.mMisc = (byte)owner.checkSensorExist((byte) 38);
		}
		// The two boxes exclude each other (ModeCheckChangeListener), so at most one sets mMisc.
		if (owner.sirenCheckBox.isChecked()) {
			FragmentActivitySensorSetup.currentSensor.mMisc = (byte)owner.checkSensorExist((byte) 37);
		}
		
		Bundle bundle = new Bundle();
		bundle.putInt("action", 7);
		bundle.putBoolean("SMARTVEST_MODE", owner.smartvestCheckBox.isChecked());
		owner.listener.onAction(bundle);
	}
}
