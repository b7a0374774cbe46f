/*
 * Click handler for the add-sensor button: sends a Bundle with action code 1 to the list
 * fragment's SensorActionListener.
 */
package com.velvalia.sensor;

import android.os.Bundle;
import android.view.View;

class AddSensorClickListener implements View.OnClickListener {
	final SensorListFragment fragment;
	AddSensorClickListener(SensorListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
    	Bundle bundle = new Bundle();
    	bundle.putInt("action", 1);
        fragment.listener.onAction(bundle);
	}

}
