/*
 * Row-tap handler for the sensor list: sends action code 4, with the tapped row's position under
 * listIndex, to the fragment's SensorActionListener.
 */
package com.velvalia.sensor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SensorItemClickListener implements AdapterView.OnItemClickListener {
	final SensorListFragment fragment;
	SensorItemClickListener(SensorListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 4);
		bundle.putInt("listIndex", position);
		fragment.listener.onAction(bundle);
	}

}
