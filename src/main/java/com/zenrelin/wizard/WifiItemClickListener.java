/*
 * Item listener for the network picker: copies the tapped network name into the network field,
 * then closes the picker dialog.
 */
package com.zenrelin.wizard;

import android.view.View;
import android.widget.AdapterView;

/*
 * Network item click listener
 */
class WifiItemClickListener implements AdapterView.OnItemClickListener {

	final NewSetupCameraActivity activity;

	WifiItemClickListener(NewSetupCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes scanResults, so the list's rows must be in the same order as
		// scanResults.
		String nets = activity.scanResults.get(position);
		// The password is cleared only when a different network is picked; tapping the current one
		// keeps what was typed.
		if (!nets.equals(activity.networkEditText.getText().toString())) {
			activity.networkEditText.setText(nets);
			activity.passwordEditText.setText("");
		}
		activity.messageDialog.dismiss();
	}

}
