/*
 * Click handler for one melody row: it stores the row's index, narrowed to a byte, as the shared
 * current sensor's door chime melody, then refreshes the owning fragment's melody list.
 */
package com.velvalia.sensor;

import android.view.View;

class DoorChimeMelodyClickListener implements View.OnClickListener {

	final int melodyIndex;
	final SensorEditFragment.MelodyAdapter adapter;

	DoorChimeMelodyClickListener(SensorEditFragment.MelodyAdapter adapter, int melodyIndex) {
		this.adapter = adapter;
		this.melodyIndex = melodyIndex;
	}

	@Override
	public void onClick(View view) {
		FragmentActivitySensorSetup.currentSensor.setDoorChimeMelodyIndex((byte)melodyIndex);
		adapter.owner.melodyAdapter.notifyDataSetChanged();
	}
}
